/*
 * Checks Login and ConfPasswordActivity against the mock server. Login must post the form, store
 * the mobile and open home, or toast a refusal. The reset flow must verify the key and change the
 * password. Each step covers local validation that sends nothing, a server refusal, a 404 and
 * success.
 */
package com.renvezo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The reply always carries "Wrong password", so the refusal test can check the toast; the
     * "true" branch ignores the message.
     */
    private Activity login(String status) throws InterruptedException {
        reply("login", "{\"status\":\"" + status + "\",\"message\":\"Wrong password\"}");
        Activity login = Robolectric.setupActivity(Login.class);
        type(login, R.id.et_mobile, "9000000001");
        type(login, R.id.et_password, "secret");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> requests.containsKey("login"));
        return login;
    }

    /**
     * Opens the reset screen the way the forgot button does, with "rmob" set to the test mobile.
     */
    private Activity reset() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfPasswordActivity.class).putExtra("rmob", "9000000001");
        return Robolectric.buildActivity(ConfPasswordActivity.class, intent).setup().get();
    }

    @Test
    public void loginSavesMobileAndOpensHome() throws InterruptedException {
        Activity login = login("true");
        // The fields must arrive form-encoded in MyApi's declared order.
        assertEquals("mobile=9000000001&pass=secret", requests.get("login").getBody().readUtf8());
        assertEquals("9000000001", PreferenceManager.getDefaultSharedPreferences(login).getString("umob", ""));
        assertEquals(DrawerActivity.class.getName(), next(login));
    }

    @Test
    public void loginRefusedAndForgotPassword() throws InterruptedException {
        Activity login = login("false");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.btn_forgot).performClick();
        Intent forgot = shadowOf(login).getNextStartedActivity();
        assertEquals(ConfPasswordActivity.class.getName(), forgot.getComponent().getClassName());
        assertEquals("9000000001", forgot.getStringExtra("rmob"));
    }

    @Test
    public void verifyKey() throws InterruptedException {
        Activity activity = reset();
        EditText key = activity.findViewById(R.id.et_skey);
        // An empty key must set a field error and send nothing. getRequestCount is still 0 because
        // the Splash run makes no request.
        activity.findViewById(R.id.btn_skey).performClick();
        assertEquals("Enter Key", key.getError().toString());
        assertEquals(0, server.getRequestCount());

        reply("verifykey", "{\"status\":\"false\",\"message\":\"Wrong key\"}");
        key.setText("k1");
        activity.findViewById(R.id.btn_skey).performClick();
        // The reply arrives asynchronously, so the test waits on the toast count: 1 after the
        // refusal, 2 after the 404.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Wrong key", ShadowToast.getTextOfLatestToast());
        assertEquals("mobile=9000000001&key=k1", requests.get("verifykey").getBody().readUtf8());
        // Without a reply, verifykey answers 404, which arrives as an HttpException whose message
        // is toasted.
        replies.clear();
        activity.findViewById(R.id.btn_skey).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("HTTP 404 Client Error", ShadowToast.getTextOfLatestToast());

        // Success must hide the key field and its button and reveal the two password fields and
        // the change button.
        reply("verifykey", "{\"status\":\"true\"}");
        activity.findViewById(R.id.btn_skey).performClick();
        waitFor(() -> key.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_skey).getVisibility());
        for (int id : new int[]{R.id.new_password, R.id.confirm_password, R.id.changePassword}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void changePassword() throws InterruptedException {
        // The key is typed directly and the key check is skipped. performClick runs the listener
        // even when the button is not visible.
        Activity activity = reset();
        type(activity, R.id.et_skey, "k1");
        View change = activity.findViewById(R.id.changePassword);
        change.performClick();
        // An empty new password sets a field error, then a mismatch toasts; neither sends a
        // request.
        assertEquals("Enter Password", ((EditText) activity.findViewById(R.id.new_password)).getError().toString());
        type(activity, R.id.new_password, "new1");
        type(activity, R.id.confirm_password, "new2");
        change.performClick();
        assertEquals("Password doesn't match", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        // The second toast is the refusal, after the mismatch toast earlier in this test.
        reply("changepassword", "{\"status\":\"false\",\"message\":\"Wrong key\"}");
        type(activity, R.id.confirm_password, "new1");
        change.performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Wrong key", ShadowToast.getTextOfLatestToast());
        // Only the prefix is compared because androidid follows and depends on the device.
        assertTrue(requests.get("changepassword").getBody().readUtf8().startsWith("mobile=9000000001&pass=new1&key=k1"));
        replies.clear();
        change.performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("HTTP 404 Client Error", ShadowToast.getTextOfLatestToast());

        // On success the screen must finish and start Login.
        reply("changepassword", "{\"status\":\"true\"}");
        change.performClick();
        waitFor(activity::isFinishing);
        assertEquals(Login.class.getName(), next(activity));
    }
}
