package de.zenvimex.logistics.habbl.work.api;

import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.types.Address;
import de.zenvimex.logistics.habbl.work.database.types.Article;
import de.zenvimex.logistics.habbl.work.database.types.Barcode;
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition;
import de.zenvimex.logistics.habbl.work.database.types.Camera;
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode;
import de.zenvimex.logistics.habbl.work.database.types.CargoScan;
import de.zenvimex.logistics.habbl.work.database.types.Checklist;
import de.zenvimex.logistics.habbl.work.database.types.Document;
import de.zenvimex.logistics.habbl.work.database.types.ElementLocation;
import de.zenvimex.logistics.habbl.work.database.types.HyperLink;
import de.zenvimex.logistics.habbl.work.database.types.Intent;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchange;
import de.zenvimex.logistics.habbl.work.database.types.PhoneCall;
import de.zenvimex.logistics.habbl.work.database.types.Signature;
import de.zenvimex.logistics.habbl.work.database.types.StackSort;
import de.zenvimex.logistics.habbl.work.database.types.State;
import de.zenvimex.logistics.habbl.work.database.types.Text;
import de.zenvimex.logistics.habbl.work.database.types.ToggleState;
import de.zenvimex.logistics.habbl.work.database.types.UserInput;
import de.zenvimex.logistics.habbl.work.database.types.Workflow;

/**
 * One element parsed during the import of a configuration, kept with its JSON until the typed
 * object of the element (address, barcode, checklist ...) is built by createElement. The element
 * types are the ones ElementJsonSerializerService.saveElementTypes stores; any other type gets a
 * text object.
 */
class ElementTypeHolder {
    final Element element;
    private final ElementFromJson elementFromJson;
    private final Configuration configuration;

    ElementTypeHolder(Element element, ElementFromJson elementFromJson, Configuration configuration) {
        this.element = element;
        this.elementFromJson = elementFromJson;
        this.configuration = configuration;
    }

    /** Builds the typed object of the element from its JSON and returns the element. */
    Element createElement() {
        switch (element.elementType) {
            case 1:
                element.address = new Address().bindJson(configuration, elementFromJson);
                break;
            case 2:
                element.article = new Article().loadFromJson(configuration, elementFromJson);
                break;
            case 3:
                element.barcode = new Barcode().loadFromJson(configuration, elementFromJson);
                break;
            case 4:
                element.borderoPosition = new BorderoPosition().applyJson(configuration, elementFromJson);
                break;
            case 5:
                element.camera = new Camera().loadConfiguration(configuration, elementFromJson);
                break;
            case 6:
                element.checklist = new Checklist().parseNode(configuration, elementFromJson, "CHECKLIST");
                break;
            case 7:
                element.checklist = new Checklist().parseNode(configuration, elementFromJson, "CHOICE");
                break;
            case 9:
                element.document = new Document().fromJson(configuration, element, elementFromJson);
                break;
            case 10:
                element.hyperLink = new HyperLink().applyJson(configuration, elementFromJson);
                break;
            case 11:
                element.intent = new Intent().loadFromJson(configuration, elementFromJson);
                break;
            case 12:
                element.location = new ElementLocation().loadFromJson(configuration, elementFromJson);
                break;
            case 13:
                element.phoneCall = new PhoneCall().loadFromJson(configuration, elementFromJson);
                break;
            case 14:
                element.signature = new Signature().applyPayload(configuration, elementFromJson);
                break;
            case 17:
                element.packageExchange = new PackageExchange().fromJson(configuration, elementFromJson);
                break;
            case 18:
                element.workflow = new Workflow().initFromJson(configuration, elementFromJson);
                break;
            case 19:
                element.userInput = new UserInput().fromJson(configuration, elementFromJson);
                break;
            case 21:
                element.toggleState = new ToggleState().updateFromPayload(configuration, elementFromJson);
                break;
            case 22:
                element.stackSort = new StackSort().fromJson(configuration, elementFromJson);
                break;
            case 23:
                element.cargoScan = new CargoScan().parseFromJson(configuration, elementFromJson);
                break;
            case 24:
                element.cargoBarcode = new CargoBarcode().loadFromJson(configuration, elementFromJson);
                break;
            case 8:
            case 15:
                element.state = new State().fromJson(configuration, elementFromJson);
                break;
            default:
                element.text = new Text().applyConfiguration(configuration);
                break;
        }
        return element;
    }
}
