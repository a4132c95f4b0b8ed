/*
 * Drives a PlayerImpl end to end with generated WAV tones played on the default audio line,
 * recording each time value its listener reports together with the thread that reported it. Each
 * test sets a file, calls play and then polls with waitFor until a reported second, the line field
 * sdl or the status shows the expected state, since playback runs on another thread. silence lets
 * the listener calls settle before counts are compared, and end stops the player and waits for sdl
 * to become null so that no playback runs on into the next test.
 */
package dalraVo.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.FloatControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Plays short tones through the machine's default line (the sound-card stand-in).
 */
public class PlayerImplTest {
	PlayerImpl player = new PlayerImpl();
	/**
	 * Written by the playback thread and read by the test thread, so a thread-safe list is used.
	 */
	List<Long> seconds = new CopyOnWriteArrayList<>();
	/**
	 * One entry per listener call, which lets a test check that all calls after a point came from
	 * a single playback thread.
	 */
	List<Thread> threads = new CopyOnWriteArrayList<>();

	@Before
	public void listen() {
		player.addTimeListener(new TimeListener() {
			@Override
			public void setTime(long time) {
				seconds.add(time);
				threads.add(Thread.currentThread());
			}
		});
	}

	@After
	public void end() throws Exception {
		player.stop();
		waitFor(() -> player.sdl == null);
	}

	/** Writes a 16-bit mono 440 Hz tone of the given length to a temporary WAV file. */
	static File tone(double length) throws Exception {
		AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
		// Two bytes per sample at 8000 samples per second, so a 2.2 s tone gives 17600 samples and
		// 35200 bytes.
		byte[] data = new byte[(int) (length * 8000) * 2];
		for(int i = 0; i < data.length / 2; i++) {
			// An amplitude of 8000 stays well inside the signed 16-bit range.
			short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000));
			// The low byte comes first because the format is little-endian (the last AudioFormat
			// argument is false).
			data[2 * i] = (byte) sample;
			data[2 * i + 1] = (byte) (sample >> 8);
		}
		File file = File.createTempFile("tone", ".wav");
		file.deleteOnExit();
		// The frame count is the sample count, since one mono 16-bit frame is two bytes.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), format, data.length / 2),
				AudioFileFormat.Type.WAVE, file);
		return file;
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms and fails the test after 10 seconds instead of hanging.
		long deadline = System.currentTimeMillis() + 10000;
		while(!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
	}

	/** Plays the tone until the listeners have seen the given second. */
	void playUntil(double length, long second) throws Exception {
		player.setFile(tone(length));
		player.play();
		waitFor(() -> seconds.contains(second));
	}

	/** Waits until the listeners have had nothing new for 400 ms and returns how many came. */
	int silence() throws InterruptedException {
		int count;
		// Repeats until a whole 400 ms passes with no new listener call, so the returned count is
		// stable.
		do {
			count = seconds.size();
			Thread.sleep(400);
		} while(count != seconds.size());
		return count;
	}

	@Test
	public void playCountsWholeSecondsUntilTheEndOfTheStream() throws Exception {
		long start = System.currentTimeMillis();
		playUntil(2.2, 0);
		waitFor(() -> player.sdl == null);
		waitFor(() -> player.getStatus() == Status.stopped);
		// A 2.2 s tone can't finish in under 2000 ms if it plays at its real sample rate.
		assertTrue("played at the real rate", System.currentTimeMillis() - start >= 2000);
		int count = silence();
		for(int i = 1; i < count; i++) {
			long step = seconds.get(i) - seconds.get(i - 1);
			// A second may be reported more than once, but it never skips or goes back.
			assertTrue("counts up by whole seconds: " + seconds, step == 0 || step == 1);
		}
		assertEquals(Long.valueOf(0), seconds.get(0));
		assertTrue(seconds.contains(1L));
	}

	@Test
	public void pauseHoldsThePositionAndPlayResumesIt() throws Exception {
		playUntil(2.5, 1);
		player.pause();
		int count = silence();
		// The extra 600 ms after the calls have settled shows that pause really holds.
		Thread.sleep(600);
		assertEquals("no seconds while paused", count, seconds.size());
		assertNotNull("the line stays open", player.sdl);
		player.play();
		waitFor(() -> player.sdl == null);
		// Only the calls after the pause are checked, since the first playback itself began at 0.
		assertFalse("resumed without starting over", seconds.subList(count, seconds.size()).contains(0L));
		assertTrue(seconds.contains(2L));
	}

	@Test
	public void stopEndsTheThreadAndPlayStartsAgainFromZero() throws Exception {
		playUntil(3, 1);
		player.stop();
		waitFor(() -> player.sdl == null);
		int count = silence();
		assertFalse("stopped before the end", seconds.contains(2L));
		player.play();
		waitFor(() -> seconds.size() > count);
		assertEquals(Long.valueOf(0), seconds.get(count));
	}

	@Test
	public void stopWhilePausedEndsThatPlaybackBeforePlayStartsTheNext() throws Exception {
		playUntil(3, 1);
		player.pause();
		int count = silence();
		player.stop();
		player.play();
		waitFor(() -> player.getStatus() == Status.stopped);
		// Every call after the pause came from one thread, meaning the paused playback sent
		// nothing more once play started the next.
		assertEquals("one playback", 1, new HashSet<>(threads.subList(count, threads.size())).size());
		assertEquals(Long.valueOf(0), seconds.get(count));
	}

	@Test
	public void setVolumeSetsTheMasterGainInDecibels() throws Exception {
		playUntil(2, 0);
		FloatControl gain = (FloatControl) player.sdl.getControl(FloatControl.Type.MASTER_GAIN);
		player.setVolume(50);
		// 50 maps to -6.02 dB, which is 20·log10(0.5), so the volume scales amplitude linearly.
		assertEquals(-6.02, gain.getValue(), 0.01);
		player.setVolume(100);
		assertEquals(0, gain.getValue(), 0.01);
		player.setVolume(0);
		assertEquals(gain.getMinimum(), gain.getValue(), 0);
	}

	@Test
	public void muteTogglesTheLineAndNeedsOne() throws Exception {
		// With no line open this toggle has nothing to act on, so the first toggle on the open
		// line still turns mute on.
		player.mute();
		playUntil(2, 0);
		BooleanControl mute = (BooleanControl) player.sdl.getControl(BooleanControl.Type.MUTE);
		player.mute();
		assertTrue(mute.getValue());
		player.mute();
		assertFalse(mute.getValue());
	}

	@Test
	public void unreadableFileSetsTheStatusBackToStopped() throws Exception {
		File notAudio = File.createTempFile("notAudio", ".wav");
		notAudio.deleteOnExit();
		Files.write(notAudio.toPath(), "kein Ton".getBytes());
		// Covers both content that isn't audio and a path that doesn't exist.
		for(File file : new File[] {notAudio, new File(notAudio.getPath() + ".missing")}) {
			player.setFile(file);
			player.play();
			waitFor(() -> player.getStatus() == Status.stopped);
		}
		assertTrue(seconds.isEmpty());
	}
}
