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
import java.util.Arrays;

public final class AppUtilsKt {
	public static String transportTag(String tag) {
		// All log helpers below prefix their tag this way.
		return "TransportRuntime." + tag;
	}
	public static final void showToast(Context ccontext, String msg, int type) {
		Intrinsics.checkNotNullParameter(ccontext, "context");
		Intrinsics.checkNotNullParameter(msg, "msg");
		Toast.makeText(ccontext, msg, type).show();
	}
	public static final boolean isSdkAtLeast(int versionNumber) {
		return Build.VERSION.SDK_INT >= versionNumber;
	}
	// Alternates the characters of both strings; the first may be at most one character longer.
	public static String interleave(String str, String str2) {
		int difference = str.length() - str2.length();
		if (difference < 0 || difference > 1) {
			throw new IllegalArgumentException("Invalid input received");
		}
		// For example, "ab" and "c" give "acb", and two empty strings give "". "a" and "bc" are
		// rejected.
		StringBuilder sb = new StringBuilder(str.length() + str2.length());
		for (int i = 0; i < str.length(); i++) {
			sb.append(str.charAt(i));
			if (str2.length() > i) {
				sb.append(str2.charAt(i));
			}
		}
		return sb.toString();
	}
	public static final MediaPlayer createSoundPlayer(Context context, int sound) {
		Intrinsics.checkNotNullParameter(context, "context");
		// Sound is on unless the preference is stored as false. Null comes back when sound is off
		// or MediaPlayer.create fails, so callers must handle null.
		SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.pref_file), 0);
		Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026g(R.string.pref_file), 0)");
		if (!sharedPreferences.getBoolean(context.getString(R.string.pref_sound), true))
			return null;
		MediaPlayer mediaPlayer = MediaPlayer.create(context, sound);
		if (mediaPlayer != null) {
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
		SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.pref_file), 0);
		Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026g(R.string.pref_file), 0)");
		String levelFormat = context.getString(R.string.pref_level_count);
		Intrinsics.checkNotNullExpressionValue(levelFormat, "context.getString(R.string.pref_level_count)");
		// The per-type key comes from a format resource with the type as its only argument. The
		// same key is rebuilt below for the write.
		String levelKey = String.format(levelFormat, Arrays.copyOf(new Object[]{Integer.valueOf(type)}, 1));
		Intrinsics.checkNotNullExpressionValue(levelKey, "java.lang.String.format(format, *args)");
		int levelCount = sharedPreferences.getInt(levelKey, 0);
		int totalCount = sharedPreferences.getInt(context.getString(R.string.pref_total_count), 0);
		// The total stops rising at 701: 700 becomes 701, and 701 stays 701.
		if (totalCount < 701) {
			totalCount++;
		}
		// Each type has its own cap on the level count. Types outside 0 to 10 leave the level
		// count unchanged but still raise the total.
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
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String saveFormat = context.getString(R.string.pref_level_count);
		Intrinsics.checkNotNullExpressionValue(saveFormat, "context.getString(R.string.pref_level_count)");
		String saveKey = String.format(saveFormat, Arrays.copyOf(new Object[]{Integer.valueOf(type)}, 1));
		Intrinsics.checkNotNullExpressionValue(saveKey, "java.lang.String.format(format, *args)");
		editor.putInt(saveKey, levelCount);
		editor.putInt(context.getString(R.string.pref_total_count), totalCount);
		editor.apply();
		// Daily achievements follow the level count, all others the total count.
		int progress = type == 0 ? levelCount : totalCount;
		if (type == 0) {
			// An achievement gets the progress only while the progress lies within its 1..N range.
			// For example, progress 10 updates daily 15, 30, 50 and 75 but not daily 7.
			if (1 <= progress && 7 >= progress) {
				String achievementId = context.getString(R.string.achievement_daily_7);
				Intrinsics.checkNotNullExpressionValue(achievementId, "context.getString(R.string.achievement_daily_7)");
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 15 >= progress) {
				String achievementId = context.getString(R.string.achievement_daily_15);
				Intrinsics.checkNotNullExpressionValue(achievementId, "context.getString(R.string.achievement_daily_15)");
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 30 >= progress) {
				String achievementId = context.getString(R.string.achievement_daily_30);
				Intrinsics.checkNotNullExpressionValue(achievementId, "context.getString(R.string.achievement_daily_30)");
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 50 >= progress) {
				String achievementId = context.getString(R.string.achievement_daily_50);
				Intrinsics.checkNotNullExpressionValue(achievementId, "context.getString(R.string.achievement_daily_50)");
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 75 >= progress) {
				String achievementId = context.getString(R.string.achievement_daily_75);
				Intrinsics.checkNotNullExpressionValue(achievementId, "context.getString(R.string.achievement_daily_75)");
				submitAchievement(context, achievementId, progress);
			}
		} else {
			// Here progress is the total count. A total of 25 updates beginner through techie, and
			// totals above 100 update nothing.
			if (1 <= progress && 10 >= progress) {
				String achievementId = context.getString(R.string.achievement_noob);
				Intrinsics.checkNotNullExpressionValue(achievementId, "context.getString(R.string.achievement_noob)");
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 20 >= progress) {
				String achievementId = context.getString(R.string.achievement_rookie);
				Intrinsics.checkNotNullExpressionValue(achievementId, "context.getString(R.string.achievement_rookie)");
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 30 >= progress) {
				String achievementId = context.getString(R.string.achievement_beginner);
				Intrinsics.checkNotNullExpressionValue(achievementId, "context.getString(R.string.achievement_beginner)");
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 40 >= progress) {
				String achievementId = context.getString(R.string.achievement_talented);
				Intrinsics.checkNotNullExpressionValue(achievementId, "context.getString(R.string.achievement_talented)");
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 50 >= progress) {
				String achievementId = context.getString(R.string.achievement_intermediate);
				Intrinsics.checkNotNullExpressionValue(achievementId, "context.getString(R.string.stri\u2026achievement_intermediate)");
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 60 >= progress) {
				String achievementId = context.getString(R.string.achievement_proficient);
				Intrinsics.checkNotNullExpressionValue(achievementId, "context.getString(R.string.achievement_proficient)");
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 70 >= progress) {
				String achievementId = context.getString(R.string.achievement_advanced);
				Intrinsics.checkNotNullExpressionValue(achievementId, "context.getString(R.string.achievement_advanced)");
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 80 >= progress) {
				String achievementId = context.getString(R.string.achievement_senior);
				Intrinsics.checkNotNullExpressionValue(achievementId, "context.getString(R.string.achievement_senior)");
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 90 >= progress) {
				String achievementId = context.getString(R.string.achievement_expert);
				Intrinsics.checkNotNullExpressionValue(achievementId, "context.getString(R.string.achievement_expert)");
				submitAchievement(context, achievementId, progress);
			}
			if (1 <= progress && 100 >= progress) {
				String achievementId = context.getString(R.string.achievement_techie);
				Intrinsics.checkNotNullExpressionValue(achievementId, "context.getString(R.string.achievement_techie)");
				submitAchievement(context, achievementId, progress);
			}
		}
	}
	public static final void submitAchievement(Context context, String str, int i) {
		// Nothing is sent when no signed-in account is found.
		if (GoogleSignIn.getLastSignedInAccount(context) != null) {
			GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
			Intrinsics.checkNotNull(account);
			Games.getAchievementsClient(context, account).setSteps(str, i);
		}
	}
	public static final void unlockAchievementForType(Context context, String type) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(type, "type");
		// The hash picks a branch and equals confirms it. Only "Invite", "Bug", "Rate" and "Ad"
		// map to an achievement; any other type yields an empty string.
		String string = type.hashCode() != 2115 ? type.hashCode() != 2539776 ? type.hashCode() != 67156 ? type.hashCode() != -2099832023 ? "" : type.equals("Invite") ? context.getString(R.string.achievement_word_spreader) : "" : type.equals("Bug") ? context.getString(R.string.achievement_bug_reporter) : "" : type.equals("Rate") ? context.getString(R.string.achievement_community_helper) : "" : type.equals("Ad") ? context.getString(R.string.achievement_premium_king) : "";
		Intrinsics.checkNotNullExpressionValue(string, "when (type) {\n        \"B\u2026\n        else -> \"\"\n    }");
		if (GoogleSignIn.getLastSignedInAccount(context) != null) {
			GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
			Intrinsics.checkNotNull(account);
			Games.getAchievementsClient(context, account).unlock(string);
		}
	}
	public static void logDebug(String str, String str2, Object obj) {
		// str2 is a format string, so a literal percent sign in it must be written as %%.
		Log.d(transportTag(str), String.format(str2, obj));
	}
	public static void logDebugVarargs(String str, String str2, Object... objarr) {
		Log.d(transportTag(str), String.format(str2, objarr));
	}
	public static void logError(String str, String str2, Throwable th) {
		Log.e(transportTag(str), str2, th);
	}
	public static final String getStringResource(Context context, String str) {
		Intrinsics.checkNotNullParameter(context, "icontext");
		Intrinsics.checkNotNullParameter(str, "resourceName");
		// getIdentifier returns 0 for an unknown name, and getString then throws
		// Resources.NotFoundException.
		String string = context.getString(context.getResources().getIdentifier(str, "string", context.getPackageName()));
		Intrinsics.checkNotNullExpressionValue(string, "icontext.getString(resourceID)");
		return string;
	}
	public static void logInfo(String str, String str2) {
		Log.i(transportTag(str), str2);
	}
	public static <T> T requireNonNull(T t, String str) {
		if (t == null) {
			throw new NullPointerException(str);
		}
		return t;
	}
	// Sends the request and, while the response names a redirect, resends it to the new URL.
	public static <TInput, TResult, TException extends Throwable> TResult followRedirects(int redirects, TInput input, Function<TInput, TResult, TException> function, RetryStrategy<TInput, TResult> redirectFunction) throws TException {
		// With fewer than 1 redirect allowed, the request is sent once and any redirect is
		// ignored.
		if (redirects < 1) {
			return function.apply(input);
		}
		TResult response;
		do {
			response = function.apply(input);
			// These casts assume the input and response are CCT request and response objects;
			// anything else throws ClassCastException.
			CctTransportBackend.HttpRequest request = (CctTransportBackend.HttpRequest) input;
			CctTransportBackend.HttpResponse result = (CctTransportBackend.HttpResponse) response;
			URL url = result.redirectUrl;
			if (url != null) {
				logDebug("CctTransportBackend", "Following redirect to: %s", url);
				// Only the URL changes; the request body and API key carry over.
				input = (TInput) new CctTransportBackend.HttpRequest(result.redirectUrl, request.requestBody, request.apiKey);
			} else {
				input = null;
			}
		} while (input != null && --redirects >= 1);
		return response;
	}
}
