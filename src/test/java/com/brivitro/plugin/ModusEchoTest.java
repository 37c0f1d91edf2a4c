/*
 * Robolectric tests run the ModusEcho Cordova plugin through a real PluginManager and web view,
 * capturing every result the plugin would send back to the page. Each test passes an action and a
 * JSON array of arguments to exec, then checks the returned status and message.
 */
package com.brivitro.plugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.apache.cordova.PluginResult.Status;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModusEchoTest {
	/**
	 * A new activity and manager are built on every call, so results or state from earlier calls
	 * cannot leak into the next; the overridden sendPluginResult stores results instead of
	 * delivering them.
	 */
	private PluginResult exec(String action, String args) {
		List<PluginResult> results = new ArrayList<>();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new PluginManager(new CordovaWebViewImpl(new SystemWebViewEngine(activity, new CordovaPreferences())) {
			@Override
			public void sendPluginResult(PluginResult result, String callbackId) {
				results.add(result);
			}
		}, null, List.of(new PluginEntry("ModusEcho", "com.brivitro.plugin.ModusEcho", false)))
				.exec("ModusEcho", action, "ModusEcho1", args);
		// Requiring exactly one result means each action must answer once, neither staying silent
		// nor replying twice.
		assertEquals(1, results.size());
		return results.get(0);
	}

	private void assertResult(Status status, String message, PluginResult result) {
		// getStatus returns an int, so the expected enum is compared through its ordinal.
		assertEquals(status.ordinal(), result.getStatus());
		assertEquals(message, result.getStrMessage());
	}

	@Test
	public void echoShowsALongToastAndAnswersTheMessage() {
		assertResult(Status.OK, "hello", exec("echo", "[\"hello\"]"));
		// ShadowToast records toasts shown under Robolectric, which lets the test read their text
		// and duration.
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void encryptPasswordAnswersOpensslsDesEde3CbcOfThePassword() {
		assertResult(Status.OK, "9cqekEpsSZA=", exec("encryptPassword", "[\"client-7\", \"s3cret!\"]"));
	}

	@Test
	public void base64EncodeAnswersThePayloadAndTheEncodedClientId() {
		assertResult(Status.OK, "data||Y2xpZW50LTc=", exec("base64Encode", "[\"client-7\", \"data\"]"));
	}

	@Test
	public void emptyInputsAndUnknownActionsAreRefusedOnce() {
		assertResult(Status.ERROR, "Empty message!", exec("echo", "[\"\"]"));
		// The client id is checked before the password, so an empty first argument yields the
		// message error.
		assertResult(Status.ERROR, "Empty message!", exec("encryptPassword", "[\"\", \"s3cret!\"]"));
		assertResult(Status.ERROR, "Empty Password!", exec("encryptPassword", "[\"client-7\", \"\"]"));
		assertResult(Status.INVALID_ACTION, "Invalid action", exec("decrypt", "[]"));
	}
}
