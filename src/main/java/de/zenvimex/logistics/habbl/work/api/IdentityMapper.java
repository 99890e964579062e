/*
 * Conversion helpers in a static class that can't be instantiated. The profile merge overwrites
 * only the fields the server sent, while the principal and linkage builders create new objects on
 * every call. mapCompanyProfile is the only method that writes to the database, saving the company
 * row in its own transaction. The linkage conversion picks the device's side of a two-sided result
 * and derives the current linkage type from the state.
 */
package de.zenvimex.logistics.habbl.work.api;

import de.zenvimex.logistics.habbl.work.account.UserData;
import de.zenvimex.logistics.habbl.work.database.Company;
import de.zenvimex.logistics.habbl.work.database.Linkage;
import de.zenvimex.logistics.habbl.work.database.Principal;
import de.zenvimex.logistics.habbl.work.enums.PrincipalState;
import de.zenvimex.logistics.habbl.work.enums.PrincipalType;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.linkage.LinkageState;

import io.swagger.client.model.IdentityPrincipalCompanyProfileResult;
import io.swagger.client.model.IdentityPrincipalLinkageResult;
import io.swagger.client.model.IdentityPrincipalProfileResult;
import io.swagger.client.model.IdentityPrincipalUserProfile;
import io.swagger.client.model.IdentityPrincipalUserProfileResult;

import java.util.Date;

/**
 * Maps the identity API's models to the app's account and database models and back (the identity
 * counterpart of ChatLiteMapper). A principal's name is its principal id, its description the
 * display name.
 */
public final class IdentityMapper {

    private IdentityMapper() {
    }

    /**
     * Takes the names and contact data of the own profile into the stored user data; values the
     * server leaves out keep what the account had.
     */
    public static UserData toUserData(IdentityPrincipalUserProfileResult profile, UserData userData) {
        // A null profile returns the given object unchanged; userData must be non-null whenever
        // profile is, because fields are written into it.
        if (profile == null) return userData;
        if (profile.getFirstname() != null) userData.firstName = profile.getFirstname();
        if (profile.getLastname() != null) userData.lastName = profile.getLastname();
        if (profile.getUniqueEmailAddress() != null) userData.email = profile.getUniqueEmailAddress();
        if (profile.getUniqueUserIdentification() != null) userData.userId = profile.getUniqueUserIdentification();
        if (profile.getPrincipalId() != null) userData.ownPrincipalId = profile.getPrincipalId();
        if (profile.getPrincipalState() != null) userData.principalState = PrincipalState.fromInt(profile.getPrincipalState());
        return userData;
    }

    /**
     * Only the names can be changed from the app; e-mail and phone number are read-only.
     */
    public static IdentityPrincipalUserProfile toUserProfileUpdate(UserData userData) {
        // Null names are copied as null too, unlike toUserData, which skips nulls.
        IdentityPrincipalUserProfile profile = new IdentityPrincipalUserProfile();
        profile.setFirstname(userData.firstName);
        profile.setLastname(userData.lastName);
        return profile;
    }

    /**
     * result must be non-null; every call makes a new Principal whose modification date is the
     * current time.
     */
    public static Principal toPrincipal(IdentityPrincipalProfileResult result) {
        Principal principal = new Principal();
        principal.setName(result.getPrincipalId());
        principal.setDescription(result.getName());
        principal.setPhone(result.getContactPhoneNumber());
        principal.setEmail(result.getContactEmailAddress());
        // Type and state keep the Principal's defaults when the server omits them.
        if (result.getPrincipalType() != null) principal.setType(PrincipalType.fromValue(result.getPrincipalType()));
        if (result.getPrincipalState() != null) principal.setState(PrincipalState.fromInt(result.getPrincipalState()));
        principal.setModificationDate(new Date());
        return principal;
    }

    /**
     * Gives the principal a company made from the company profile (the one it has is updated).
     * Each value goes into the field that Company_Table stores under the profile value's column
     * name (its loader is the key): the id in name, the company's name in website, its phone
     * number in vatNumber, the house number in postalCode, the country code in phone, and so on.
     */
    public static void mapCompanyProfile(IdentityPrincipalCompanyProfileResult profile, Principal principal) {
        if (profile == null || principal == null) return;
        Company company = principal.getCompany() != null ? principal.getCompany() : new Company();
        company.name = profile.getPrincipalId();
        company.street = profile.getAddressStreet();
        company.postalCode = profile.getAddressStreetNo();
        company.city = profile.getAddressZip();
        company.country = profile.getAddressCity();
        company.phone = profile.getAddressCountryCode();
        company.email = profile.getCompanyRoleId();
        company.website = profile.getName();
        company.vatNumber = profile.getContactPhoneNumber();
        company.registerNumber = profile.getContactEmailAddress();
        company.description = profile.getProfileImageThumbnail();
        // As with the principal, type and state are set only when present.
        if (profile.getPrincipalType() != null) company.principalType = PrincipalType.fromValue(profile.getPrincipalType());
        if (profile.getPrincipalState() != null) company.principalState = PrincipalState.fromInt(profile.getPrincipalState());
        company.lastModified = new Date();
        // Links both ways before saving: the company points to the principal and the principal to
        // the company.
        company.principal = principal;
        principal.setCompany(company);
        // Built from the fields as stored above, so the parts are street, house number, zip and
        // city: "Main St", "5", "12345", "Town" gives "Main St 5, 12345 Town". A null part appears
        // as the text "null".
        principal.setAddress(company.street + " " + company.postalCode + ", " + company.city + " " + company.country);
        // stored now: the principal's company column is a foreign key to this row
        App.getDatabase().executeTransaction(company::save);
    }

    /**
     * A linkage as this device sees it: its own side (source or destination, whichever is not the
     * given principal) gives GPS visibility, auto-accept and self-dispatch notification. The
     * relation type is the requested linkage type; it is the current one once linked. A linked
     * managed app counts as accepted now.
     */
    public static Linkage toLinkage(IdentityPrincipalLinkageResult result, Principal principal) {
        Linkage linkage = new Linkage();
        linkage.setPrincipal(principal);
        // Example: with a principal named P2, a source id of P1 reads the source-side values and a
        // source id of P2 reads the destination-side ones; a null principal or name always reads
        // the source side.
        boolean ownIsSource = principal == null || principal.getName() == null || !principal.getName().equals(result.getSourcePrincipalId());
        Integer gps = ownIsSource ? result.getSourcePrincipalGpsVisibility() : result.getDestinationPrincipalGpsVisibility();
        Boolean autoAccept = ownIsSource ? result.getSourceAutoAcceptDispatching() : result.getDestinationAutoAcceptDispatching();
        Boolean selfDispo = ownIsSource ? result.getSourceSelfDispoNotification() : result.getDestinationSelfDispoNotification();
        // Null flags leave the Linkage's defaults in place.
        if (gps != null) linkage.setGpsVisibility(gps);
        if (autoAccept != null) linkage.setAutoAcceptDispatching(autoAccept);
        if (selfDispo != null) linkage.setSelfDispoNotification(selfDispo);
        // Without a state the linkage counts as Requested, which also sets the current type to 10
        // below.
        linkage.setState(result.getState() != null ? LinkageState.Companion.fromValue(result.getState()) : LinkageState.Requested);
        // Linkage types: 10 default, 20 habbl linkage, 30 managed app (LinkageType)
        int type = result.getPrincipalRelationType() != null ? result.getPrincipalRelationType() : 10;
        linkage.setRequestedLinkageType(type);
        // Example: state Linked with type 20 gives a current type of 20; any other state gives 10,
        // while the requested type stays 20.
        linkage.setCurrentLinkageType(linkage.getState() == LinkageState.Linked ? type : 10);
        if (linkage.getState() == LinkageState.Linked && type == 30) {
            linkage.setManagedAppAcceptedDate(new Date());
        }
        // The managed JSON and the request id are copied as they are, null included.
        linkage.setManagedJson(result.getManagedJson());
        linkage.setLastRequestId(result.getRequestId());
        return linkage;
    }
}
