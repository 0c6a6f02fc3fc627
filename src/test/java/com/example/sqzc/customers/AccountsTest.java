/*
 * Drives the account screens through Robolectric. Each test opens the login screen from the home
 * screen, types into fields, taps buttons and waits for the app's toast. It then reads back,
 * through Utils, what the login screen stored to see who is logged in. The register and reset
 * tests get the right code to type from the inherited server's check codes. Registration, reset
 * and change of password all end with a login using the new password, which is how each test
 * proves the server kept it.
 */
package com.example.sqzc.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.example.rentalcarapp.R;
import com.example.sqzc.MainActivity;
import com.example.sqzc.StandInTest;
import com.example.sqzc.config.Utils;
import com.example.sqzc.user.UserActivity;
import com.example.sqzc.user.UserDataActivity;

import org.junit.Test;

/** Log in, register, forgotten password and change password, against the stand-in. */
public class AccountsTest extends StandInTest {
	/**
	 * The number of the customer the server already knows; the first test shows its password is
	 * 123456 and its customer ID is 1.
	 */
	private static final String MOBILE = "13800138000";

	private static LoginActivity loginScreen() {
		// The open helper expects the home screen's user button to start LoginActivity, so this
		// only works while nobody is logged in.
		return open(home(), R.id.user, LoginActivity.class);
	}

	/** The login screen has stored the customer of the mobile as logged in. */
	private static void assertLoggedIn(LoginActivity login, String mobile) {
		assertEquals(mobile, Utils.getValue(login, "mobile"));
		// The app treats the State flag as logged in. A failed login leaves it false, as the first
		// test checks.
		assertTrue(Utils.getBooleanValue(login, "State"));
	}

	@Test
	public void logInKeepsTheScreenOnAWrongPasswordAndStoresTheCustomer() {
		LoginActivity login = loginScreen();
		type(login, R.id.et_tel, MOBILE);
		type(login, R.id.et_pass, "654321");
		login.findViewById(R.id.tv_login).performClick();
		// A wrong password only gives a toast. The screen must stay open and the flag unset, so
		// the retry below runs on the same screen.
		awaitToast("手机号码或密码错误");
		assertFalse(login.isFinishing());
		assertFalse(Utils.getBooleanValue(login, "State"));

		logIn(login, MOBILE, "123456");
		assertLoggedIn(login, MOBILE);
		// A successful login stores the customer's ID, name and password as well as the mobile.
		assertEquals("1", Utils.getValue(login, "CustomerID"));
		assertEquals("张明", Utils.getValue(login, "CustomerName"));
		assertEquals("123456", Utils.getValue(login, "password"));
	}

	@Test
	public void registerChecksTheNumberAndCodeThenTheAccountLogsIn() {
		LoginActivity login = loginScreen();
		RegisterActivity register = open(login, R.id.tv_register, RegisterActivity.class);
		// Seven digits are too few for a mobile number, so the code request is refused before
		// anything is sent.
		type(register, R.id.et_tel, "1390000");
		register.findViewById(R.id.code).performClick();
		awaitToast("请输入正确的手机号码！");

		String mobile = "13900000001";
		type(register, R.id.et_tel, mobile);
		register.findViewById(R.id.code).performClick();
		awaitToast("验证码已发送");
		TextView code = (TextView) register.findViewById(R.id.code);
		// After sending, the code button shows a countdown starting 已发送 and stays disabled, so a
		// second request can't be made at once.
		await(() -> code.getText().toString().startsWith("已发送"));
		assertFalse(code.isEnabled());

		// The extra digit means the code can't match. The mismatched passwords are reported first,
		// and the code is rejected once they agree.
		type(register, R.id.et_code, server.checkCode(mobile) + "1");
		type(register, R.id.et_pass, "abc123");
		type(register, R.id.et_passtrue, "abc124");
		register.findViewById(R.id.tv_registe).performClick();
		awaitToast("密码不一致");
		type(register, R.id.et_passtrue, "abc123");
		register.findViewById(R.id.tv_registe).performClick();
		awaitToast("验证码错误");

		type(register, R.id.et_code, server.checkCode(mobile));
		register.findViewById(R.id.tv_registe).performClick();
		awaitToast("注册成功");
		// Success closes both the register screen and the login screen under it, then starts a new
		// login screen.
		assertTrue(login.isFinishing());
		assertTrue(register.isFinishing());
		LoginActivity fresh = next(register, LoginActivity.class);

		// Registering the same number again, even with a valid code, must be refused.
		RegisterActivity again = open(fresh, R.id.tv_register, RegisterActivity.class);
		type(again, R.id.et_tel, mobile);
		type(again, R.id.et_code, server.checkCode(mobile));
		type(again, R.id.et_pass, "abc123");
		type(again, R.id.et_passtrue, "abc123");
		again.findViewById(R.id.tv_registe).performClick();
		awaitToast("用户已注册");
		logIn(fresh, mobile, "abc123");
		assertLoggedIn(fresh, mobile);
	}

	@Test
	public void forgottenPasswordIsResetThroughACheckCode() {
		LoginActivity login = loginScreen();
		ForgetActivity forget = open(login, R.id.tv_forget, ForgetActivity.class);
		type(forget, R.id.et_tel, MOBILE);
		forget.findViewById(R.id.code).performClick();
		awaitToast("验证码已发送");
		type(forget, R.id.et_code, server.checkCode(MOBILE));
		forget.findViewById(R.id.tv_registe).performClick();
		// Editing the number after confirming must not change the number passed on: the started
		// screen still receives the first one.
		type(forget, R.id.et_tel, "13800138001"); // edited while the code is checked
		await(() -> shadowOf(forget).peekNextStartedActivity() != null);
		assertEquals(MOBILE, shadowOf(forget).peekNextStartedActivity().getStringExtra("mobile"));
		AmendActivity amend = next(forget, AmendActivity.class);

		type(amend, R.id.et_pass, "newpass1");
		type(amend, R.id.et_passtrue, "newpass2");
		amend.findViewById(R.id.tv_registe).performClick();
		awaitToast("密码不一致");
		type(amend, R.id.et_passtrue, "newpass1");
		amend.findViewById(R.id.tv_registe).performClick();
		awaitToast("修改成功");
		// A successful reset closes both the forget and amend screens. The first login screen
		// stays open and logs in with the new password.
		assertTrue(forget.isFinishing());
		assertTrue(amend.isFinishing());
		logIn(login, MOBILE, "newpass1");
		assertLoggedIn(login, MOBILE);
	}

	@Test
	public void changePasswordWhileLoggedInChecksTheOldOne() {
		MainActivity main = home();
		LoginActivity login = open(main, R.id.user, LoginActivity.class);
		logIn(login, MOBILE, "123456");
		assertLoggedIn(login, MOBILE);
		// Once a customer is logged in, the same user button opens the user screen instead of the
		// login screen.
		UserActivity user = open(main, R.id.user, UserActivity.class);
		UserDataActivity info = open(user, R.id.user_data, UserDataActivity.class);
		AmendActivity amend = open(info, R.id.password, AmendActivity.class);
		type(amend, R.id.et_oldpass, "000000");
		type(amend, R.id.et_pass, "changed9");
		type(amend, R.id.et_passtrue, "changed9");
		amend.findViewById(R.id.tv_registe).performClick();
		// A wrong old password is refused. The retry keeps the new password fields as typed and
		// changes only the old one.
		awaitToast("原密码错误");
		type(amend, R.id.et_oldpass, "123456");
		amend.findViewById(R.id.tv_registe).performClick();
		awaitToast("修改成功");
		assertTrue(amend.isFinishing());
		// Exit on the customer data screen leads to a new login screen, where only the changed
		// password is tried.
		info.findViewById(R.id.btn_exit).performClick();
		LoginActivity again = next(info, LoginActivity.class);
		logIn(again, MOBILE, "changed9");
		assertLoggedIn(again, MOBILE);
	}
}
