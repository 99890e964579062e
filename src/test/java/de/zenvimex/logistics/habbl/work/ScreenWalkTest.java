package de.zenvimex.logistics.habbl.work;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.habbl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.enums.PrincipalState;
import de.zenvimex.logistics.habbl.work.login.CodeInputView;
import de.zenvimex.logistics.habbl.work.login.LoginTestBase;

/** The app on a phone of 360 x 740 dp, walked by touch from the first screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest extends LoginTestBase {

    private final List<String> faults = new ArrayList<>();

    private void look(Activity activity, String name) {
        idle();
        for (String f : ScreenCheck.check(activity.getWindow().getDecorView(), name)) {
            faults.add(name + ": " + f);
        }
    }

    @Test
    public void walk() throws Exception {
        look(login, "01-login-choose");
        ScreenCheck.tap(login, R.id.btnRegistrationMenuSignIn);
        look(login, "02-login-sign-in");
        login.onBackPressed();
        idle();
        ScreenCheck.tap(login, R.id.btnRegistrationMenuSignUp);
        look(login, "03-login-sign-up");
        ScreenCheck.tap(login, R.id.chipLoginBSignUpEmail);
        look(login, "04-login-sign-up-email");
        ((TextView) login.findViewById(R.id.etLoginBSignUpUidEmail)).setText("driver@example.org");
        ScreenCheck.tap(login, R.id.btnNext);
        look(login, "05-login-name");
        ((TextView) login.findViewById(R.id.etLoginCNameFirstName)).setText("Erika");
        ((TextView) login.findViewById(R.id.etLoginCNameLastName)).setText("Muster");
        ScreenCheck.tap(login, R.id.btnNext);
        await("registration", () -> !server.store().principalIds().isEmpty()
                && !HabblAccount.getInstance().loadUserData().ownPrincipalId.isEmpty());
        look(login, "06-login-finish");
        ((CodeInputView) login.findViewById(R.id.civLoginDFinishActivationCode)).setText(server.store().activationCode("driver@example.org"));
        ScreenCheck.tap(login, R.id.btnLoginDFinishSubmit);
        await("activation", () -> HabblAccount.getInstance().loadUserData().principalState == PrincipalState.Active);
        await("ActMain", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        ActMain main = Robolectric.buildActivity(ActMain.class, next).setup().get();
        await("the main screen", () -> !main.getSupportFragmentManager().getFragments().isEmpty());
        look(main, "10-main");
        faults.forEach(System.out::println);
    }
}
