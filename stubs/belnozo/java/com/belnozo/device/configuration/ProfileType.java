// Stand-in for a class of the belnozo device SDK (com.belnozo.decode / com.belnozo.device), not served by any registry.
// There is no scan engine here: the decoder opens and closes but never reads a code.
package com.belnozo.device.configuration;

/** An entry of the profile list (used only as a type by ProfileManager). */
public class ProfileType {
}
