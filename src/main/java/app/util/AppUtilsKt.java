/*
 * Static helpers for an Android app: toasts, a sound player that depends on a saved preference,
 * per-type and total play counters in SharedPreferences that feed Google Play Games achievements,
 * logging under a "TransportRuntime." tag, and a loop that follows HTTP redirects for the CCT
 * transport backend. updateProgressAndAchievements() saves the counters, then calls
 * submitAchievement() for each tier the new count falls into. That call and
 * unlockAchievementForType() both do nothing unless a Google account is signed in. The log helpers
 * all build their tag through transportTag(), and followRedirects() logs through logDebug().
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import app.quiz.ui.PlayerReleaseListener;
import app.quiz.ui.PlayerStartListener;

import com.welvilia.quiz.tech.R;
import com.google.android.datatransport.cct.CctTransportBackend;
import com.google.android.datatransport.runtime.retries.Function;
import com.google.android.datatransport.runtime.retries.RetryStrategy;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

import kotlin.jvm.internal.Intrinsics;

import java.net.URL;

public final class AppUtilsKt {
	/**
	 * Every log helper below passes its tag through here, so "Uploader" becomes
	 * "TransportRuntime.Uploader".
	 */
	public static String transportTag(String tag) {
		return "TransportRuntime." + tag;
	}
	public static final void showToast(Context context, String msg, int type) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(msg, "msg");
		Toast.makeText(context, msg, type).show();
	}
	public static final boolean isSdkAtLeast(int versionNumber) {
		// True when the running platform's API level is versionNumber or newer.
		return Build.VERSION.SDK_INT >= versionNumber;
	}
	// Alternates the characters of both strings; the first may be at most one character longer.
	public static String interleave(String first, String second) {
		// The difference must be 0 or 1. "ab" and "cd" give "acbd", "abc" and "de" give "adbec",
		// and "ab" with "abc" throws.
		int difference = first.length() - second.length();
		if (difference < 0 || difference > 1) {
			throw new IllegalArgumentException("Invalid input received");
		}
		StringBuilder sb = new StringBuilder(first.length() + second.length());
		for (int i = 0; i < first.length(); i++) {
			sb.append(first.charAt(i));
			if (second.length() > i) {
				sb.append(second.charAt(i));
			}
		}
		return sb.toString();
	}
	public static final MediaPlayer createSoundPlayer(Context context, int sound) {
		Intrinsics.checkNotNullParameter(context, "context");
		// The sound preference defaults to true, so sounds play when the key is missing.
		SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.pref_file), Context.MODE_PRIVATE);
		if (!sharedPreferences.getBoolean(context.getString(R.string.pref_sound), true))
			return null;
		// MediaPlayer.create returns null when the resource can't be loaded, so callers must
		// handle null here as well as when sound is off.
		MediaPlayer mediaPlayer = MediaPlayer.create(context, sound);
		if (mediaPlayer != null) {
			// Both listeners receive the player itself and are attached only when creation
			// succeeded.
			mediaPlayer.setOnPreparedListener(new PlayerStartListener(mediaPlayer));
		}
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(new PlayerReleaseListener(mediaPlayer));
		}
		return mediaPlayer;
	}
	public static void setAppVolume(float volume) {
		MobileAds.setAppVolume(volume);
	}
	public static final void updateProgressAndAchievements(Context context, int type) {
		Intrinsics.checkNotNullParameter(context, "context");
		SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.pref_file), Context.MODE_PRIVATE);
		String levelFormat = context.getString(R.string.pref_level_count);
		// The per-type key comes from a format resource with the type as its only argument.
		String levelKey = String.format(levelFormat, type);
		// Both counters default to 0 when their keys are absent.
		int levelCount = sharedPreferences.getInt(levelKey, 0);
		int totalCount = sharedPreferences.getInt(context.getString(R.string.pref_total_count), 0);
		// Each counter stops growing at its cap: a total of 700 becomes 701, while 701 stays 701.
		if (totalCount < 701) {
			totalCount++;
		}
		// Each type has its own cap; for example, type 6 goes from 10 to 11 and then stays at 11.
		// Types outside 0 to 10 keep their level count unchanged but still raise the total.
		switch (type) {
			case 0:
				if (levelCount < 101) {
					levelCount++;
				}
				break;
			case 1:
				if (levelCount < 36) {
					levelCount++;
				}
				break;
			case 2:
				if (levelCount < 81) {
					levelCount++;
				}
				break;
			case 3:
				if (levelCount < 101) {
					levelCount++;
				}
				break;
			case 4:
				if (levelCount < 126) {
					levelCount++;
				}
				break;
			case 5:
				if (levelCount < 151) {
					levelCount++;
				}
				break;
			case 6:
				if (levelCount < 11) {
					levelCount++;
				}
				break;
			case 7:
				if (levelCount < 36) {
					levelCount++;
				}
				break;
			case 8:
				if (levelCount < 41) {
					levelCount++;
				}
				break;
			case 9:
				if (levelCount < 51) {
					levelCount++;
				}
				break;
			case 10:
				if (levelCount < 86) {
					levelCount++;
				}
				break;
		}
		// Both counters are written back even when neither changed; apply() saves in the
		// background.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(levelKey, levelCount);
		editor.putInt(context.getString(R.string.pref_total_count), totalCount);
		editor.apply();
		// Daily achievements follow the level count, all others the total count.
		int progress = type == 0 ? levelCount : totalCount;
		if (type == 0) {
			// Every tier whose bound is at least progress gets setSteps(progress), so one update
			// can report to several tiers. Progress 12 updates the 15, 30, 50 and 75 tiers, and
			// once progress passes a tier's bound that tier is no longer sent.
			if (1 <= progress && 7 >= progress) {
				String achievementId = context.getString(R.string.achievement_daily_7);
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 15 >= progress) {
				String achievementId = context.getString(R.string.achievement_daily_15);
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 30 >= progress) {
				String achievementId = context.getString(R.string.achievement_daily_30);
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 50 >= progress) {
				String achievementId = context.getString(R.string.achievement_daily_50);
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 75 >= progress) {
				String achievementId = context.getString(R.string.achievement_daily_75);
				submitAchievement(context, achievementId, progress);
			}
		} else {
			// The total follows the same pattern: 35 reports 35 to the tiers bounded 40 through
			// 100, and a total above 100 reports to none of them.
			if (1 <= progress && 10 >= progress) {
				String achievementId = context.getString(R.string.achievement_noob);
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 20 >= progress) {
				String achievementId = context.getString(R.string.achievement_rookie);
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 30 >= progress) {
				String achievementId = context.getString(R.string.achievement_beginner);
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 40 >= progress) {
				String achievementId = context.getString(R.string.achievement_talented);
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 50 >= progress) {
				String achievementId = context.getString(R.string.achievement_intermediate);
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 60 >= progress) {
				String achievementId = context.getString(R.string.achievement_proficient);
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 70 >= progress) {
				String achievementId = context.getString(R.string.achievement_advanced);
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 80 >= progress) {
				String achievementId = context.getString(R.string.achievement_senior);
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 90 >= progress) {
				String achievementId = context.getString(R.string.achievement_expert);
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 100 >= progress) {
				String achievementId = context.getString(R.string.achievement_techie);
				submitAchievement(context, achievementId, progress);
			}
		}
	}
	public static final void submitAchievement(Context context, String achievementId, int steps) {
		// Without a signed-in Google account the call does nothing.
		if (GoogleSignIn.getLastSignedInAccount(context) != null) {
			GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
			Games.getAchievementsClient(context, account).setSteps(achievementId, steps);
		}
	}
	public static final void unlockAchievementForType(Context context, String type) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(type, "type");
		// Only "Invite", "Bug", "Rate" and "Ad" map to an achievement; any other type yields an
		// empty string.
		String achievementId;
		switch (type) {
			case "Invite":
				achievementId = context.getString(R.string.achievement_word_spreader);
				break;
			case "Bug":
				achievementId = context.getString(R.string.achievement_bug_reporter);
				break;
			case "Rate":
				achievementId = context.getString(R.string.achievement_community_helper);
				break;
			case "Ad":
				achievementId = context.getString(R.string.achievement_premium_king);
				break;
			default:
				achievementId = "";
		}
		if (GoogleSignIn.getLastSignedInAccount(context) != null) {
			GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
			Games.getAchievementsClient(context, account).unlock(achievementId);
		}
	}
	public static void logDebug(String tag, String format, Object arg) {
		// format is a format string, so a literal percent sign in it must be written as %%.
		Log.d(transportTag(tag), String.format(format, arg));
	}
	/**
	 * Same as logDebug(), but passes any number of format arguments.
	 */
	public static void logDebugVarargs(String tag, String format, Object... args) {
		Log.d(transportTag(tag), String.format(format, args));
	}
	public static void logError(String tag, String message, Throwable throwable) {
		// Passes the throwable to Log.e so its stack trace is logged with the message.
		Log.e(transportTag(tag), message, throwable);
	}
	public static final String getStringResource(Context context, String resourceName) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(resourceName, "resourceName");
		// Looks the string up by name at run time. If no string has that name, getIdentifier()
		// returns 0 and getString() throws Resources.NotFoundException.
		return context.getString(context.getResources().getIdentifier(resourceName, "string", context.getPackageName()));
	}
	public static void logInfo(String tag, String message) {
		Log.i(transportTag(tag), message);
	}
	public static <T> T requireNonNull(T value, String message) {
		// Throws with the caller's message on null; otherwise returns the same value.
		if (value == null) {
			throw new NullPointerException(message);
		}
		return value;
	}
	// Sends the request and, while the response names a redirect, resends it to the new URL.
	public static <TInput, TResult, TException extends Throwable> TResult followRedirects(int redirects, TInput input, Function<TInput, TResult, TException> function, RetryStrategy<TInput, TResult> redirectFunction) throws TException {
		// With a limit below 1, the function runs once and no redirect is checked.
		if (redirects < 1) {
			return function.apply(input);
		}
		TResult response;
		// redirects caps the total number of calls. With 2, a first response naming a redirect
		// triggers a second call; the count then reaches 0 and the second response is returned
		// even if it names another redirect. A limit of 1 behaves like the early return.
		do {
			response = function.apply(input);
			// Both casts require the input to be a CCT HttpRequest and the function to return a
			// CCT HttpResponse; other types throw ClassCastException.
			CctTransportBackend.HttpRequest request = (CctTransportBackend.HttpRequest) input;
			CctTransportBackend.HttpResponse result = (CctTransportBackend.HttpResponse) response;
			URL url = result.redirectUrl;
			if (url != null) {
				logDebug("CctTransportBackend", "Following redirect to: %s", url);
				// Only the URL changes; the request body and API key carry over.
				input = (TInput) new CctTransportBackend.HttpRequest(result.redirectUrl, request.requestBody, request.apiKey);
			} else {
				// With no redirect, a null input ends the loop and this response is returned.
				input = null;
			}
		} while (input != null && --redirects >= 1);
		return response;
	}
}
