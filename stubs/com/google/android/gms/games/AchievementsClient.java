// Stand-in for Play Games' achievements client, which no registry serves: what it is given it
// keeps in memory and sends nothing.
package com.google.android.gms.games;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class AchievementsClient {
	public static final Map<String, Integer> steps = new HashMap<>();
	public static final Set<String> unlocked = new HashSet<>();

	public void setSteps(String id, int numSteps) {
		steps.put(id, numSteps);
	}

	public void unlock(String id) {
		unlocked.add(id);
	}
}
