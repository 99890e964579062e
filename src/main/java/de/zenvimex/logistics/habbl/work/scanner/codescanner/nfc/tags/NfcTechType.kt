/*
 * Names the NFC technologies to read, each tied to the class name that appears in a Tag's
 * techList. For example, NDEF carries "android.nfc.tech.Ndef", so entries match by plain string
 * comparison.
 */
package de.zenvimex.logistics.habbl.work.scanner.codescanner.nfc.tags

import android.nfc.tech.IsoDep
import android.nfc.tech.Ndef
import android.nfc.tech.NfcA
import android.nfc.tech.NfcB
import android.nfc.tech.NfcF
import android.nfc.tech.NfcV

/**
 * The NFC technologies the scanner reads; techName is the android.nfc.tech class name a Tag
 * reports in its techList.
 */
enum class NfcTechType(val techName: String) {
    NDEF(Ndef::class.java.name),
    ISO_DEP(IsoDep::class.java.name),
    NFC_A(NfcA::class.java.name),
    NFC_B(NfcB::class.java.name),
    NFC_F(NfcF::class.java.name),
    NFC_V(NfcV::class.java.name)
}
