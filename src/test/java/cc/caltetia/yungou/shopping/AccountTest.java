/*
 * Drives the account screens end to end under Robolectric against the stub server inherited from
 * ServerTestSupport. Each test builds an activity, types and clicks by view id, then checks the
 * latest toast, the next started intent, LoginUtils and the server's State. The private helpers
 * near the end wrap those steps, and type and click call settle after every action. SMS codes are
 * read from the server's smsCodes map by a purpose-and-account key, never from a message.
 */
package cc.caltetia.yungou.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.EcmobileMainActivity;
import cc.caltetia.yungou.shopping.Activity.LoginActivity;
import cc.caltetia.yungou.shopping.Activity.Pay_pwdActivity;
import cc.caltetia.yungou.shopping.Activity.Register_activity;
import cc.caltetia.yungou.shopping.Activity.Registers_Activity;
import cc.caltetia.yungou.shopping.Activity.SetPay_password;
import cc.caltetia.yungou.shopping.Activity.ed_passwordActivity;
import cc.caltetia.yungou.shopping.Activity.password_Activity;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.State;

/** Login, registration and the login and pay passwords, as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestSupport {

    /** The server lives for the whole class: the passwords the tests change start as seeded. */
    @Before
    public void seededPasswords() {
        // Every user gets the same login password, so any seeded user can log in. Only u1001 gets
        // a pay password, which the pay tests start from.
        for (State.User user : server.state.users.values()) {
            user.password = "123456";
        }
        server.state.users.get("u1001").payPassword = "654321";
    }

    @Test
    public void loginStoresTheUserAndOpensTheMainScreen() throws Exception {
        // setupActivity takes the screen through create, start and resume, so its views exist
        // before typing begins.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.ed_tel, "13800000001");
        type(login, R.id.ed_mima, "123456");
        click(login, R.id.btn_one);
        assertEquals("u1001", LoginUtils.getUID());
        assertEquals("小王", LoginUtils.getNickname());
        // next() removes the intent it returns from the shadow's queue, so successive calls yield
        // successive intents, then null.
        assertEquals(EcmobileMainActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRefusesAnEmptyOrWrongPasswordAndLinksToResetAndRegister() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.ed_tel, "13800000001");
        click(login, R.id.btn_one);
        // The first click is made with the password field still empty.
        assertEquals("请输入密码", toast());

        // 654321 is u1001's pay password, not its login password, so this login is refused.
        type(login, R.id.ed_mima, "654321");
        click(login, R.id.btn_one);
        assertEquals("手机号或密码错误", toast());
        assertTrue("the spinner stopped", login.findViewById(R.id.ed_mima).isEnabled());
        assertFalse(LoginUtils.isLogin());

        click(login, R.id.tv_wangjimima);
        Intent forgot = next(login);
        assertEquals(password_Activity.class.getName(), forgot.getComponent().getClassName());
        // The same type extra, "2", is what the reset tests pass when they start password_Activity
        // directly.
        assertEquals("2", forgot.getStringExtra("type"));
        click(login, R.id.bn_register);
        assertEquals(Registers_Activity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void registrationStepOneChecksTheFormThenWhetherTheMobileIsFree() throws Exception {
        Registers_Activity form = Robolectric.setupActivity(Registers_Activity.class);
        // Each case holds name, password, repeated password, mobile and expected toast, separated
        // by spaces. Each breaks one rule: a Latin name, a mismatch, seven characters, a mobile
        // starting with 12, and the mobile of seeded user u1002.
        String[] cases = {"Li abcd1234 abcd1234 13900000007 请输入2-10位中文",
                "小李 abcd1234 abcd1235 13900000007 密码不一致", "小李 abcd123 abcd123 13900000007 密码长度不得低于8位",
                "小李 abcd1234 abcd1234 12900000009 请输入正确的手机号", "小李 abcd1234 abcd1234 13800000002 该手机号以注册"};
        for (String c : cases) {
            // The same form is reused for every case; each type call overwrites the previous
            // case's value.
            fillRegisters(form, c.split(" "));
            assertEquals(c.split(" ")[4], toast());
            // A refused form starts nothing. Otherwise this would return step two's intent and the
            // following cases would see it.
            assertNull(next(form));
        }
        fillRegisters(form, "小李 abcd1234 abcd1234 13900000007".split(" "));
        Intent step2 = next(form);
        assertEquals(Register_activity.class.getName(), step2.getComponent().getClassName());
        // Step two receives exactly what was typed, under the tel, name and mima extras.
        assertEquals("13900000007 小李 abcd1234",
                step2.getStringExtra("tel") + " " + step2.getStringExtra("name") + " " + step2.getStringExtra("mima"));
    }

    @Test
    public void registrationStepTwoCreatesTheUserWithItsReferrerAndLogsIn() throws Exception {
        Register_activity reg = register("13900000009");
        // Asking for a code starts a countdown that disables the button.
        click(reg, R.id.txt_get_code);
        TextView getCode = reg.findViewById(R.id.txt_get_code);
        assertFalse("the countdown runs", getCode.isEnabled());
        // Advancing the main looper by 61 seconds runs the whole countdown, after which the button
        // text is reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", getCode.getText().toString());
        // The key is the purpose, a colon and the mobile, here regist:13900000009.
        String code = code("regist:13900000009");

        click(reg, R.id.im_wenti);
        // Idles the looper and finds the question list inside the latest popup window.
        AdapterView<?> questions = popupList(R.id.pop_lv_kinds);
        // Position 2 picks the third question. The id is passed equal to the position.
        questions.performItemClick(null, 2, 2);
        assertEquals("手机通讯录里您配偶的称呼", text(reg, R.id.ed_wenti));
        type(reg, R.id.tv_daan, "阿芳");

        click(reg, R.id.ll_city);
        // The one grid is reused for each level. Positions 1, 0, 1 pick the second province, its
        // first city and that city's second district.
        AdapterView<?> grid = popupList(R.id.gv_city);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        assertEquals("广东省 广州市 天河区", text(reg, R.id.tv_city));

        // Typing a referrer's mobile looks the user up and shows that user's nickname beside it.
        type(reg, R.id.tv_yqr, "13800000001");
        assertEquals("小王", text(reg, R.id.tv_name));
        type(reg, R.id.edit_verify_code, code);
        click(reg, R.id.btn_one);

        // The server stores the referrer as a uid rather than a mobile, and the area as the
        // district's code.
        State.User user = server.state.userByMobile("13900000009");
        assertEquals("u1001", user.referrer);
        assertEquals("440106", user.location);
        assertEquals("abcd1234", user.password);
        // Registration ends logged in as the new user, with a uid the server chose.
        assertEquals(user.uid, LoginUtils.getUID());
        assertEquals("小李", LoginUtils.getNickname());
        assertEquals(EcmobileMainActivity.class.getName(), next(reg).getComponent().getClassName());
        assertTrue(reg.isFinishing());
    }

    @Test
    public void registrationStepTwoRefusesAMissingAreaAnUnknownReferrerAndAWrongCode() throws Exception {
        Register_activity reg = register("13900000008");
        // The question is typed rather than picked. The first refusal is the missing area, so a
        // typed question and answer pass.
        type(reg, R.id.ed_wenti, "我的小学？");
        type(reg, R.id.tv_daan, "实验小学");
        click(reg, R.id.btn_one);
        assertEquals("请选择所在区域", toast());

        click(reg, R.id.im_xuanze);
        AdapterView<?> grid = popupList(R.id.gv_city);
        // Two taps stop at the city level. The area check then passes with only a province and a
        // city.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 1, 1);
        assertEquals("广东省 东莞市", text(reg, R.id.tv_city));

        click(reg, R.id.txt_get_code);
        String code = code("regist:13900000008");
        // An unknown referrer is shown at once, and submitting with the right code is still
        // refused because of it.
        type(reg, R.id.tv_yqr, "13800009999");
        assertEquals("无此用户", text(reg, R.id.tv_name));
        type(reg, R.id.edit_verify_code, code);
        click(reg, R.id.btn_one);
        assertEquals("推荐人不存在", toast());

        // With the referrer cleared, the wrong code is the only fault left.
        type(reg, R.id.tv_yqr, "");
        type(reg, R.id.edit_verify_code, wrong(code));
        click(reg, R.id.btn_one);
        assertEquals("验证码错误", toast());
        // None of the three refusals created the user or logged anyone in.
        assertNull(server.state.userByMobile("13900000008"));
        assertFalse(LoginUtils.isLogin());
    }

    @Test
    public void forgottenPasswordIsResetBySmsAndOnlyTheNewOneLogsIn() throws Exception {
        // buildActivity with an intent lets the test supply the type extra the login screen would
        // have sent.
        password_Activity reset = Robolectric.buildActivity(password_Activity.class,
                new Intent().putExtra("type", "2")).setup().get();
        type(reset, R.id.ed_wtel, "13800000002");
        reset(reset, "13800000002", "newpass88");
        assertTrue(reset.isFinishing());

        // After the reset the old password no longer logs in, and only the new one does.
        login("13800000002", "123456");
        assertFalse(LoginUtils.isLogin());
        login("13800000002", "newpass88");
        assertEquals("u1002", LoginUtils.getUID());
    }

    @Test
    public void changingThePasswordVerifiesTheStoredMobileOrAnEmailAddress() throws Exception {
        login("13800000001", "123456");
        ed_passwordActivity choose = Robolectric.setupActivity(ed_passwordActivity.class);
        // The choice screen shows the logged-in user's stored mobile.
        assertEquals("13800000001", text(choose, R.id.tv_tel));

        click(choose, R.id.ll_telyz);
        // The intent the choice screen started is replayed into a real password_Activity, so its
        // extras are whatever that screen chose.
        password_Activity byMobile = Robolectric.buildActivity(password_Activity.class, next(choose)).setup().get();
        assertEquals("13800000001", text(byMobile, R.id.tv_ytel));
        // The mobile is already shown in tv_ytel, so nothing is typed into ed_wtel and the code
        // key uses the stored mobile.
        reset(byMobile, "13800000001", "mobile88");
        assertEquals("mobile88", server.state.users.get("u1001").password);

        click(choose, R.id.ll_yxyz);
        password_Activity byEmail = Robolectric.buildActivity(password_Activity.class, next(choose)).setup().get();
        // On the email path the w_tel row is visible and the address is typed into ed_wtel. The
        // code key then uses the address in place of a mobile.
        assertEquals(View.VISIBLE, byEmail.findViewById(R.id.w_tel).getVisibility());
        assertEquals("通过邮箱验证", text(byEmail, R.id.tv_title));
        type(byEmail, R.id.ed_wtel, "xiaowang@mail.example");
        reset(byEmail, "xiaowang@mail.example", "email888");
        assertEquals("email888", server.state.users.get("u1001").password);
    }

    @Test
    public void passwordResetRefusesAnUnknownMobileAMissingCodeAndAWrongCode() throws Exception {
        password_Activity reset = Robolectric.buildActivity(password_Activity.class,
                new Intent().putExtra("type", "2")).setup().get();
        // An unknown mobile is refused when the code is requested, so no code is stored under its
        // key.
        type(reset, R.id.ed_wtel, "13800009999");
        click(reset, R.id.txt_get_code);
        assertEquals("手机号错误", toast());
        assertFalse(server.state.smsCodes.containsKey("resetPassword:13800009999"));

        type(reset, R.id.ed_wtel, "13800000003");
        // A code is requested but not typed, so the first submit is refused for the missing code
        // before the wrong one is tried.
        click(reset, R.id.txt_get_code);
        type(reset, R.id.ed_password, "newpass88");
        click(reset, R.id.btn_one);
        assertEquals("请输入验证码", toast());
        String code = code("resetPassword:13800000003");
        type(reset, R.id.ed_code, wrong(code));
        click(reset, R.id.btn_one);
        assertEquals("验证码错误", toast());
        // After both refusals u1003 still has the seeded password.
        assertEquals("123456", server.state.users.get("u1003").password);
    }

    @Test
    public void payPasswordIsSetBySecurityAnswerAndSmsThenChangedWithTheOldOne() throws Exception {
        login("13800000001", "123456");
        // The security question shown is the one stored for the logged-in user. Save checks the
        // typed answer and the SMS code together.
        SetPay_password verify = Robolectric.setupActivity(SetPay_password.class);
        assertEquals("我的出生地？", text(verify, R.id.tv_wenti));
        click(verify, R.id.txt_get_code);
        type(verify, R.id.tv_daan, "北京");
        type(verify, R.id.edit_verify_code, code("resetPayPassword:13800000001"));
        click(verify, R.id.btn_save);
        // Verification finishes the screen and passes its answer and code on in the next intent.
        assertTrue(verify.isFinishing());

        // Replaying that intent gives Pay_pwdActivity the answer and code it needs to set a new
        // pay password.
        Pay_pwdActivity set = Robolectric.buildActivity(Pay_pwdActivity.class, next(verify)).setup().get();
        pay(set, "112233", "112233");
        assertEquals("设置成功", toast());
        assertEquals("112233", server.state.users.get("u1001").payPassword);

        Pay_pwdActivity change = changeScreen();
        assertEquals("请输入旧密码", text(change, R.id.txt_desc_one));
        // In change mode the first box holds the old pay password and the second the new one.
        pay(change, "112233", "778899");
        assertEquals("修改成功", toast());
        assertEquals("778899", server.state.users.get("u1001").payPassword);
    }

    @Test
    public void payPasswordRefusesMismatchWrongAnswerWrongOldPasswordAndMissingAnswer() throws Exception {
        login("13800000001", "123456");
        SetPay_password verify = Robolectric.setupActivity(SetPay_password.class);
        // Save with no answer is refused before any code has been requested.
        click(verify, R.id.btn_save);
        assertEquals("请输入问题答案", toast());
        click(verify, R.id.txt_get_code);
        String code = code("resetPayPassword:13800000001");

        // Built by hand with an answer other than the one the previous test used, so the answer
        // check happens on Pay_pwdActivity's submit.
        Intent reset = new Intent().putExtra("daan", "上海").putExtra("code", code);
        Pay_pwdActivity set = Robolectric.buildActivity(Pay_pwdActivity.class, reset).setup().get();
        // Mismatched boxes are refused first. Matching boxes then get as far as the answer check.
        pay(set, "112233", "112234");
        assertEquals("前后密码不一致", toast());
        pay(set, "112233", "112233");
        assertEquals("密保答案错误", toast());

        Pay_pwdActivity change = changeScreen();
        // 000000 is not the seeded 654321, so the change is refused and the pay password stays as
        // it was.
        pay(change, "000000", "778899");
        assertEquals("原支付密码错误", toast());
        assertEquals("654321", server.state.users.get("u1001").payPassword);
    }

    /**
     * Opens step two directly with the extras step one would send, skipping the form. The header
     * check confirms the tel extra was read.
     */
    private static Register_activity register(String tel) throws InterruptedException {
        Intent intent = new Intent().putExtra("tel", tel).putExtra("name", "小李").putExtra("mima", "abcd1234");
        Register_activity reg = Robolectric.buildActivity(Register_activity.class, intent).setup().get();
        settle();
        assertEquals("申请账号：" + tel, text(reg, R.id.tv_tel));
        return reg;
    }

    /** Asks for the code sent to the account, types it and the new password, and submits. */
    private static void reset(Activity screen, String account, String password) throws InterruptedException {
        click(screen, R.id.txt_get_code);
        type(screen, R.id.ed_code, code("resetPassword:" + account));
        type(screen, R.id.ed_password, password);
        click(screen, R.id.btn_one);
        assertEquals("修改成功", toast());
    }

    private static Pay_pwdActivity changeScreen() {
        // An empty daan extra, with no code, opens the screen in the mode that asks for the old
        // pay password first.
        return Robolectric.buildActivity(Pay_pwdActivity.class, new Intent().putExtra("daan", "")).setup().get();
    }

    /**
     * Only the first four entries are typed; the fifth, the expected toast, is for the caller.
     */
    private static void fillRegisters(Activity form, String[] c) throws InterruptedException {
        type(form, R.id.ed_name, c[0]);
        type(form, R.id.ed_mima, c[1]);
        type(form, R.id.ed_mimas, c[2]);
        type(form, R.id.ed_tel, c[3]);
        click(form, R.id.btn_one);
    }

    /**
     * Sets the text of child 0 of each GridPasswordView, its EditText, so the six-character filter
     * and the text watcher both run.
     */
    private static void pay(Activity screen, String first, String second) throws InterruptedException {
        ((EditText) ((ViewGroup) screen.findViewById(R.id.gpv_pay_pwd)).getChildAt(0)).setText(first);
        ((EditText) ((ViewGroup) screen.findViewById(R.id.gpv_sure_pwd)).getChildAt(0)).setText(second);
        click(screen, R.id.btn_save);
    }

    private static AdapterView<?> popupList(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // getLatestPopupWindow returns the most recently shown popup, so this must follow the
        // click that opens the wanted one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static void type(Activity activity, int id, String text) throws InterruptedException {
        ((EditText) activity.findViewById(id)).setText(text);
        settle();
    }

    private static void click(Activity activity, int id) throws InterruptedException {
        // performClick runs the click listener immediately on the calling thread.
        activity.findViewById(id).performClick();
        settle();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String code(String purposeAndMobile) {
        // Returns null if no code was sent for that key.
        return server.state.smsCodes.get(purposeAndMobile);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The code with its last digit changed. */
    private static String wrong(String code) {
        // Only the sixth character changes, so the code must be six characters long: 123456
        // becomes 123450, and 123450 becomes 123451.
        return code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0');
    }
}
