/*
 * Turns an option into display text using the given Translator.
 */
package de.zenvimex.logistics.habbl.work.dialogs.redesign;

import de.zenvimex.logistics.habbl.work.helper.Translator;

public interface SimpleAlertDialogSelect {
    String translate(Translator translator);
}
