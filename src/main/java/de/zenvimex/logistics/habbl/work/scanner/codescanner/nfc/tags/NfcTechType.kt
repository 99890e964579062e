package de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags

/**
 * The NFC technologies the scanner handles, each with the class name Android reports for it in
 * Tag.getTechList() and expects in the tech lists of NfcAdapter.enableForegroundDispatch.
 */
enum class NfcTechType(val techName: String) {
    NDEF("android.nfc.tech.Ndef"),
    ISO_DEP("android.nfc.tech.IsoDep"),
    NFC_A("android.nfc.tech.NfcA"),
    NFC_B("android.nfc.tech.NfcB"),
    NFC_F("android.nfc.tech.NfcF"),
    NFC_V("android.nfc.tech.NfcV")
}
