/*
 * Calls GcmPush.processAction directly on a SET_SETTING action, with no Firebase service or
 * database involved, and checks that the named preference flips from true to false.
 */
package de.zenvimex.logistics.habbl.work.gcm;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

/** The push action dispatcher acts on each action it knows. */
@RunWith(RobolectricTestRunner.class)
public class GcmPushActionTest extends ActivatedDevice {

    @Test
    public void setSettingChangesThePreference() {
        // Setting true first means a dispatcher that ignores the action leaves true in place and
        // fails the assertion.
        SharedPrefs.getInstance().gpsSend.put(true);

        new GcmPush("{\"Action\":\"SET_SETTING\",\"Key\":\"GpsSend\",\"Value\":\"false\"}").processAction();

        assertFalse(SharedPrefs.getInstance().gpsSend.get());
    }
}
