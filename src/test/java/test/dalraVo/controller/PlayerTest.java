/*
 * Unit tests checking that a new PlayerImpl starts stopped and that play, pause and stop each set
 * the matching status, every test on a fresh instance.
 */
package test.dalraVo.controller;

import dalraVo.controller.Player;
import dalraVo.controller.PlayerImpl;
import dalraVo.controller.Status;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class PlayerTest {

@Test
public void play() {
  Player pl = new PlayerImpl();
  assertEquals(Status.stopped, pl.getStatus());
  pl.play();
  assertEquals(Status.playing, pl.getStatus());
}

@Test
public void pause() {
  Player pl = new PlayerImpl();
  assertEquals(Status.stopped, pl.getStatus());
  // Pausing straight from stopped is expected to give paused.
  pl.pause();
  assertEquals(Status.paused, pl.getStatus());
}

@Test
public void stop() {
  Player pl = new PlayerImpl();
  assertEquals(Status.stopped, pl.getStatus());
  // Stopping an already stopped player leaves it stopped.
  pl.stop();
  assertEquals(Status.stopped, pl.getStatus());
}

}
