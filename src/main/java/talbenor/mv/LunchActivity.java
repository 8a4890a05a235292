package talbenor.mv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.TapLoginHelper;

import java.util.Map;

public class LunchActivity extends AppCompatActivity
{
	/**
	 * Holds "X5", "Sys" or "Unknown" as read in onCreate, "X5" when nothing is stored.
	 */
	private String webViewChoice;//定义字符串webViewChoice，用于设置webView为何内核
	private SharedPreferences.Editor editor;

	private void showCoreChoiceDialog() {
		// One listener serves all three buttons and branches on which.
		DialogInterface.OnClickListener dialogButtonOnClickListener = (dialog, which) -> onCoreChoiceSelected(dialog, which);
		AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
		AlertDialog dialog = builder.create();
		// Back cannot dismiss it, so the dialog closes only through a button, each of which leaves
		// this screen or restarts the app.
		dialog.setCancelable(false);
		dialog.setTitle("游戏内核选择");
		dialog.setMessage("1.系统内核:\n使用系统内核运行游戏!\n2.X5内核:\n使得部分手机Canvas, WebGL的渲染能力和性能优于系统内核,能够有效支持复杂的HTML5手游!");
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "X5内核(推荐)", dialogButtonOnClickListener);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "系统内核", dialogButtonOnClickListener);
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "重置内核", dialogButtonOnClickListener);
		dialog.show();
	}

	private void onCoreChoiceSelected(DialogInterface dialog, int which) {
		Intent i;
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE://X5
				// commit writes synchronously, so the choice is stored before this activity
				// finishes and the next one starts.
				editor.putString("forceWebView", "X5");
				editor.commit();
				finish();
				overridePendingTransition(0, 0);
				i = new Intent(LunchActivity.this, TBS_X5Activity.class);
				startActivity(i);
				break;
			case DialogInterface.BUTTON_NEGATIVE://Sys
				com.tencent.smtt.sdk.QbSdk.forceSysWebView();
				editor.putString("forceWebView", "Sys");
				editor.commit();
				finish();
				overridePendingTransition(0, 0);
				i = new Intent(LunchActivity.this, MainActivity.class);
				startActivity(i);
				break;
			case DialogInterface.BUTTON_NEUTRAL://Reset
				// "Unknown" makes the next launch show this dialog again. commit rather than
				// apply, because restartApp kills the process right after.
				editor.putString("forceWebView", "Unknown");
				editor.commit();
				com.tencent.smtt.sdk.QbSdk.reset(getApplicationContext());
				restartApp();
				break;
			default:
				break;
		}
	}

	private void launchChosenWebView() {
		// Only the reset button stores "Unknown". With the "X5" default, a first launch goes
		// straight to TBS_X5Activity.
		if (webViewChoice.equals("Unknown")) {

			showCoreChoiceDialog();

		} else {

			// Finishing first with zero transitions closes this screen without an exit animation.
			// A stored value other than "X5" or "Sys" finishes it without starting anything.
			finish();
			overridePendingTransition(0, 0);
			if (webViewChoice.equals("X5"))
			{
				editor.putString("forceWebView", "X5");
				editor.commit();
				startActivity(new Intent(this, TBS_X5Activity.class));
				overridePendingTransition(0, 0);
			}
			if (webViewChoice.equals("Sys"))
			{
				editor.putString("forceWebView", "Sys");
				editor.commit();
				startActivity(new Intent(this, MainActivity.class));
				overridePendingTransition(0, 0);
			}
		}
	}
	private void restartApp() {
		//顺便再来个重启
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		// The launch intent is started before killProcess, so the app comes back in a fresh
		// process that re-reads the stored choice.
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(launchIntent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private void initAntiAddiction() {
		AntiAddictionFunctionConfig config = new AntiAddictionFunctionConfig.Builder()
				// 关闭及启动充值限制
				.enablePaymentLimit(true)
				// 关闭及启动时长限制
				.enableOnLineTimeLimit(true)
				// 展示及隐藏退出账号按钮
				.showSwitchAccount(false)
				.build();

		AntiAddictionUIKit.init(this,TapConfig.CLIENT_ID, config, new AntiAddictionUICallback() {
			@Override
			public void onCallback(int code, Map<String, Object> extras) {
				Log.d("TAPTAP" , "防沉迷状态" + code);
				//防沉迷登陆未满18岁成功后，15秒后游戏才退出游戏
				if (code == 1030) {
					new Handler().postDelayed(this::closeGame,15*1000);
					Log.d("TapTap-AntiAddiction","未成年玩家当前无法进行游戏");
				}
				if (code == 1000) {
					Toast.makeText(LunchActivity.this,"退出账号",Toast.LENGTH_LONG).show();
				}
				//实名界面点击“关闭”，回调码：9002
				if (code == 9002) {
					Toast.makeText(LunchActivity.this,"实名过程中点击了关闭实名窗",Toast.LENGTH_LONG).show();
				}
				if (code == 1001) {
					//注销后重新登陆
					AntiAddictionUIKit.logout();
					TapLoginHelper.startTapLogin(LunchActivity.this,"public_profile");
				}
				if (code == 500) {
					AntiAddictionUIKit.enterGame();
					launchChosenWebView();
					Log.d("TapTap-AntiAddiction","玩家登录后判断当前玩家可以进行游戏");
				}
			}
			private void closeGame() {
				LunchActivity.this.finish();
			}
		});
	}

	private void registerLoginCallback() {
		TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
			//授权成功回调
			@Override
			public void onLoginSuccess(AccessToken accessToken) {

				Log.d("TAPTAP" , "TapTap authorization 成功");
				String openId = TapLoginHelper.getCurrentProfile().getOpenid();
				AntiAddictionUIKit.startup(LunchActivity.this, true, openId);

			}

			//授权取消回调
			@Override
			public void onLoginCancel() {
				LunchActivity.this.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}

			//授权失败回调
			@Override
			public void onLoginError(AccountGlobalError error) {

				Log.d("TAPTAP" , "TapTap authorization failed. cause: " + error.getMessage());
				LunchActivity.this.finish();
				android.os.Process.killProcess(android.os.Process.myPid());

			}
		});
	}

	private void checkLoginState() {
		if (TapLoginHelper.getCurrentAccessToken() == null){
			TapLoginHelper.startTapLogin(this, "public_profile");
		} else {
			String openId = TapLoginHelper.getCurrentProfile().getOpenid();
			AntiAddictionUIKit.startup(this, true, openId);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is added.
		getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
		// MODE_MULTI_PROCESS makes this call reload the file, picking up a value committed just
		// before a restart.
		SharedPreferences sharedPreferences=getApplicationContext().getSharedPreferences("WebViewSetting", Context.MODE_MULTI_PROCESS);
		webViewChoice=sharedPreferences.getString("forceWebView", "X5");
		editor=sharedPreferences.edit();
		// Clearing the window background leaves nothing drawn behind this screen before it
		// finishes.
		getWindow().getDecorView().setBackground(null);
		launchChosenWebView();
	}
}
