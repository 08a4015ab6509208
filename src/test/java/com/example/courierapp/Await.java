/*
 * Polls a condition, interleaving 25 ms sleeps with draining the main looper for up to 400 rounds,
 * and fails by assertion if it never holds.
 */
package com.example.courierapp;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Test aid: the server replies on a worker thread and the screens post to the main looper. */
public final class Await {

	private Await() {
	}

	/** Runs the main looper until the condition holds, at most 10 s; the condition is asked once a round. */
	public static void until(Callable<Boolean> done) throws Exception {
		// The condition is checked once before the loop, so one that already holds returns without
		// sleeping.
		boolean held = done.call();
		for (int i = 0; i < 400 && !held; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
			held = done.call();
		}
		// A condition still false after the last round fails the calling test.
		assertTrue(held);
	}
}
