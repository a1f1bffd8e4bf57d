/*
 * Runs the Mirabilia sketch under JUnit and checks its animation state by driving it one frame at
 * a time. Each test gets a fresh sketch from start(), which stops the draw loop. After that,
 * frames() calls redraw() and waits for frameCount to climb, so the test alone decides when draw()
 * runs. mouse() and hold() post presses, moves and releases between those frames. Tests often
 * write sketch fields such as frameCount or timer to skip ahead, then assert on the fields the
 * frames leave behind.
 */
import static org.junit.Assert.*;

import java.awt.Cursor;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import processing.core.PApplet;
import processing.core.PImage;
import processing.event.MouseEvent;

/**
 * Starts the real sketch the way its main does, on a display (Xvfb), and steps draw() one frame at a
 * time with noLoop() and redraw(), so that mouse events land between frames.
 */
public class MirabiliaTest {

	/**
	 * Read and written directly by every test, so a test's setup is just field assignments plus
	 * frames.
	 */
	Mirabilia s;

	@Before
	public void start() throws Exception {
		s = new Mirabilia();
		PApplet.runSketch(new String[] { "--bgcolor=#FFFFFF", "Mirabilia" }, s);
		// runSketch returns after setup(); from here on each frame is one redraw().
		s.noLoop();
		// Polls until canDraw() turns false, then sleeps another 100 ms, so that frame counting
		// starts from a quiet sketch.
		while (s.canDraw())
			Thread.sleep(1);
		Thread.sleep(100);
	}

	@After
	public void stop() {
		// dispose() ends the animation thread; exit() would end the whole JVM.
		s.dispose();
		((PApplet) s).frame.dispose(); // the sketch has a field named frame of its own
	}

	/**
	 * Polls frameCount every millisecond and fails the test if the target is not reached within 10
	 * seconds.
	 */
	void waitFor(int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (s.frameCount < count) {
			assertTrue("draw() stalled", System.currentTimeMillis() < end);
			Thread.sleep(1);
		}
	}

	void frames(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			// The target is taken before redraw(), so each pass waits for exactly one new frame.
			int next = s.frameCount + 1;
			s.redraw();
			waitFor(next);
		}
	}

	void to(int frameCount) throws InterruptedException {
		// A target at or below the current frame gives a negative or zero count, so nothing runs.
		frames(frameCount - s.frameCount);
	}

	void mouse(int action, int x, int y) {
		// No native event, no modifiers, left button and a click count of one, stamped with the
		// current time.
		s.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0, x, y, PApplet.LEFT, 1));
	}

	/**
	 * The button stays down for n frames, so code that acts while pressed runs n times; for
	 * example, hold(165, 150, 2) brings transparent2 to 200.
	 */
	void hold(int x, int y, int n) throws InterruptedException {
		mouse(MouseEvent.PRESS, x, y);
		frames(n);
		mouse(MouseEvent.RELEASE, x, y);
	}

	@Test
	public void startLoadsAllImagesAndDrawsTheFingerOnTop() throws Exception {
		int loaded = 0;
		// Each non-empty PImage field counts once, and each non-null, non-empty element of a
		// PImage[] field counts once.
		for (Field f : Mirabilia.class.getDeclaredFields()) {
			Object v = f.get(s);
			if (v instanceof PImage && ((PImage) v).width > 0)
				loaded++;
			if (v instanceof PImage[])
				for (PImage i : (PImage[]) v)
					if (i != null && i.width > 0)
						loaded++;
		}
		assertEquals(112, loaded);
		assertEquals(320, s.width);
		assertEquals(480, s.height);
		assertEquals(Cursor.CUSTOM_CURSOR, s.getCursor().getType());

		// A solid red finger makes its pixels easy to recognise in the frame.
		PImage red = s.createImage(10, 10, PApplet.RGB);
		Arrays.fill(red.pixels, 0xFFFF0000);
		red.updatePixels();
		s.finger = red;
		s.transparentProfile1 = 255; // the topmost layer under the finger
		mouse(MouseEvent.MOVE, 100, 200);
		frames(1);
		// The probed pixel lies 20 left of and 5 below the pointer, inside the 10x10 image. After
		// the move the old spot is no longer red, which shows the finger follows the mouse rather
		// than leaving a trail.
		assertEquals(0xFFFF0000, s.get(80, 205));
		mouse(MouseEvent.MOVE, 200, 300);
		frames(1);
		assertEquals(0xFFFF0000, s.get(180, 305));
		assertNotEquals(0xFFFF0000, s.get(80, 205));
	}

	@Test
	public void introPlaysByFramesAlone() throws Exception {
		// Paired frames such as 99/100, 236/237 and 295/296 pin the exact frame where each intro
		// value first changes.
		to(27);
		assertEquals(260, s.transparentFirst, 0);
		assertEquals(0, s.mirabiliaAngle, 0);
		to(77);
		assertEquals(3, s.mirabiliaAngle, 0);
		assertEquals(20, s.mirabiliaX, 0);
		to(99);
		assertEquals(80, s.mirabiliaY, 0);
		assertEquals(0, s.frame);
		to(100);
		assertEquals(1, s.frame);
		to(118);
		assertEquals(19, s.frame);
		assertEquals(7, s.yrabbit);
		to(119);
		assertEquals(14, s.yrabbit);
		to(170);
		assertEquals(0, s.r1, 0);
		to(190);
		assertEquals(89, s.elliPos, 0);
		assertEquals(192, s.r1, 0);
		assertEquals(20, s.r2, 0);
		to(236);
		assertEquals(50, s.halfRabbitY, 0);
		to(237);
		assertEquals(100, s.halfRabbitY, 0);
		to(285);
		assertEquals(100, s.halfRabbitY, 0);
		assertEquals(250, s.transparentTools, 0);
		to(286);
		assertEquals(260, s.transparentTools, 0);
		to(295);
		assertEquals(0, s.transparentSpiral, 0);
		to(296);
		assertEquals(10, s.transparentSpiral, 0);
	}

	/** Jumps to frame 295 and plays on to 300, where the circles take presses. */
	void circles() throws Exception {
		// Writing frameCount skips the intro, and five redraws reach frame 300.
		s.frameCount = 295;
		frames(5);
	}

	@Test
	public void eachCircleLightsOnlyUnderItsOwnBox() throws Exception {
		circles();
		// A press outside every circle lights nothing and keeps the arrow hidden.
		hold(160, 300, 1);
		assertArrayEquals(new float[] { 0, 0, 0, 0 }, alphas(), 0);
		assertEquals(0, s.transparentArrow, 0);
		hold(50, 160, 1);
		assertArrayEquals(new float[] { 100, 0, 0, 0 }, alphas(), 0);
		assertEquals(10, s.transparentArrow, 0);
		hold(165, 150, 2);
		hold(200, 215, 1);
		hold(250, 150, 1);
		assertArrayEquals(new float[] { 100, 200, 100, 100 }, alphas(), 0);
	}

	float[] alphas() {
		return new float[] { s.transparent1, s.transparent2, s.transparent3, s.transparent4 };
	}

	/** The circle alphas that the clock gives in a second, or null in a second that keeps them. */
	static float[] clock(int second) {
		float[] set = null;
		// Later checks overwrite earlier ones, so the last matching divisor wins: second 42 gets
		// the set for 7, and second 1 gets null.
		if (second % 2 == 0) set = new float[] { 200, 80, 160, 95 };
		if (second % 3 == 0) set = new float[] { 100, 230, 60, 150 };
		if (second % 5 == 0) set = new float[] { 80, 50, 220, 70 };
		if (second % 7 == 0) set = new float[] { 115, 100, 70, 200 };
		return set;
	}

	/** Lights the music circle, pulls the arrow down and waits out the timer to the jumping rabbit. */
	void jumping() throws Exception {
		circles();
		hold(50, 160, 1);
		hold(250, 450, 5);
		// Jumps the timer to just short of the point where the jumping rabbit starts.
		s.timer = 149;
		frames(1);
	}

	@Test
	public void arrowStartsTheTimerAndTheJumpingRabbit() throws Exception {
		circles();
		hold(50, 160, 1);
		// Four held frames give 80 and six give 100, so the arrow moves 20 per frame and stops at
		// 100.
		hold(250, 450, 4);
		assertEquals(80, s.arrowY, 0);
		hold(250, 450, 2);
		assertEquals(100, s.arrowY, 0);
		assertEquals(30, s.transparentSpiral, 0);
		assertEquals(6, s.timer);
		// The second is read before and after the frame and compared only when both match and the
		// clock sets alphas. This keeps a tick over a second boundary from mixing two sets; up to
		// ten frames are tried.
		for (int tries = 0; tries < 10; tries++) {
			int second = PApplet.second();
			frames(1);
			if (second == PApplet.second() && clock(second) != null) {
				assertArrayEquals(clock(second), alphas(), 0);
				break;
			}
		}
		// Traced over three frames: timer 148 sets stopJumping, the next frame puts timer at 150
		// and clears it, and the third sets transparent1 to 255 with frameJump at 1.
		s.timer = 148;
		frames(1);
		assertTrue(s.stopJumping);
		frames(1);
		assertEquals(150, s.timer);
		assertFalse(s.stopJumping);
		frames(1);
		assertEquals(255, s.transparent1, 0);
		assertEquals(1, s.frameJump);
	}

	@Test
	public void musicWordsFadeInOneAfterAnother() throws Exception {
		jumping();
		// Five held frames take "instruments" to 250, 50 per frame, while "are" has not started.
		hold(50, 160, 5);
		assertEquals(250, s.transparentInstruments, 0);
		assertEquals(0, s.transparentAre, 0);
		assertEquals(100, s.transparent2, 0);
		hold(50, 160, 1);
		assertEquals(50, s.transparentAre, 0);
		assertArrayEquals(new float[] { 255, 0, 0, 0 }, alphas(), 0);
		hold(50, 160, 4);
		assertEquals(250, s.transparentAre, 0);
		assertEquals(0, s.transparentAnywhere, 0);
		assertEquals(100, s.arrowY, 0);
		assertFalse(s.stopJumping);
		// Once "anywhere" passes its full value, the arrow goes to 0 and jumping stops until the
		// arrow is pulled again.
		hold(50, 160, 6);
		assertEquals(300, s.transparentAnywhere, 0);
		assertEquals(0, s.arrowY, 0);
		assertTrue(s.stopJumping);
		hold(250, 450, 1);
		assertEquals(100, s.arrowY, 0);
		assertEquals(0, s.transparentArrow, 0);
	}

	/** Plays the music words through to "anywhere". */
	void words() throws Exception {
		jumping();
		// Sixteen frames add up the 5 + 1 + 4 + 6 held frames that bring "anywhere" to its end.
		hold(50, 160, 16);
	}

	@Test
	public void secondBackgroundClearsTheWordsAndTheMusicCircle() throws Exception {
		words();
		// The extra frame after the press lets the second background reach 255 and the words and
		// circle clear.
		hold(40, 440, 1);
		frames(1);
		assertEquals(255, s.transparentbg2, 0);
		assertEquals(0, s.transparentInstruments + s.transparentAre + s.transparentAnywhere, 0);
		assertEquals(0, s.transparent1, 0);
	}

	@Test
	public void mapPansWithTheMouseAndItsCloseBoxClearsTheMessage() throws Exception {
		words();
		hold(250, 380, 1);
		assertEquals(255, s.transparentAugmentedreality, 0);
		frames(1);
		assertTrue(s.transparentTools < 255);
		mouse(MouseEvent.MOVE, 0, 0);
		// Taken just before the frame, so the check covers one easing step of 5 percent; from (0,
		// 0) it lands at (-16, -24).
		float mapPosX = s.mapPosX, mapPosY = s.mapPosY;
		frames(1);
		// bg1.jpg is 640x960, so the mouse at the top left corner aims at (-320, -480).
		assertEquals(mapPosX + (-320 - mapPosX) * 0.05f, s.mapPosX, 0.01);
		assertEquals(mapPosY + (-480 - mapPosY) * 0.05f, s.mapPosY, 0.01);
		// The press near the left edge shows the message, and the close box at the top right
		// clears both it and the map.
		hold(20, 250, 1);
		assertEquals(255, s.transparentMessage, 0);
		hold(300, 15, 1);
		assertEquals(0, s.transparentAugmentedreality, 0);
		assertEquals(0, s.transparentMessage, 0);
	}

	@Test
	public void toolbarHasTwoPositionsAndFiveButtons() throws Exception {
		words();
		hold(250, 380, 1);
		hold(250, 450, 1);
		assertEquals(-25, s.toolBarY, 0);
		hold(250, 450, 1);
		assertEquals(-25, s.toolBarY, 0);
		hold(20, 250, 1);
		assertEquals(0, s.transparentMessage, 0);
		// The y values of the five buttons at x 250. Each press lights its own button and leaves
		// the next one dark, while the bar stays at -25 until the press at y 200 moves it to 215.
		int[] ys = { 240, 285, 328, 375, 425 };
		for (int i = 0; i < ys.length; i++) {
			hold(250, ys[i], 1);
			float[] lit = { s.transparentToolbar1, s.transparentToolbar2, s.transparentToolbar3,
					s.transparentToolbar4, s.transparentToolbar5 };
			assertEquals(255, lit[i], 0);
			if (i < 4)
				assertEquals(0, lit[i + 1], 0);
		}
		assertEquals(-25, s.toolBarY, 0);
		hold(250, 200, 2);
		assertEquals(215, s.toolBarY, 0);
	}

	@Test
	public void messageShowsAndHides() throws Exception {
		words();
		hold(250, 380, 1);
		hold(20, 250, 1);
		assertEquals(255, s.transparentMessage, 0);
		hold(20, 290, 1);
		assertEquals(0, s.transparentMessage, 0);
	}

	/** Jumps to frame 260 and plays on until the tools bar is shown. */
	void tools() throws Exception {
		// Frame 286 is where the intro test sees transparentTools reach 260.
		s.frameCount = 260;
		frames(26);
	}

	@Test
	public void carrotOpensRealityAndIsEatenWhenItCloses() throws Exception {
		tools();
		// Three held frames lower the carrot to 390, and three more take it to 300 and swap it for
		// the reality layer.
		hold(100, 440, 3);
		assertEquals(390, s.carrotY, 0);
		assertEquals(255, s.transparentCarrot, 0);
		assertEquals(0, s.transparentReality, 0);
		hold(100, 440, 3);
		assertEquals(300, s.carrotY, 0);
		assertEquals(0, s.transparentCarrot, 0);
		assertEquals(255, s.transparentReality, 0);
		frames(1);
		assertEquals(0, s.transparentCover, 0);
		// frameHelp starts counting only after frame 350.
		s.frameCount = 349;
		frames(1);
		assertEquals(0, s.frameHelp);
		frames(1);
		assertEquals(1, s.frameHelp);
		frames(8);
		assertEquals(7, s.frameHelp);
		hold(300, 15, 2);
		assertEquals(0, s.transparentReality, 0);
		assertEquals(0, s.frameHelp);
		assertEquals(0, s.frameCarrot);
		hold(300, 15, 1);
		assertEquals(1, s.frameCarrot);
		frames(12);
		assertEquals(11, s.frameCarrot);
	}

	@Test
	public void profilesOpenFromTheToolsBarAndCloseTogether() throws Exception {
		tools();
		// Before the first profile is open, this press leaves the second profile hidden.
		hold(180, 300, 1);
		assertEquals(0, s.transparentProfile2, 0);
		hold(157, 440, 1);
		assertEquals(255, s.transparentProfile1, 0);
		hold(180, 300, 1);
		hold(120, 170, 1);
		assertEquals(255, s.transparentProfile2, 0);
		assertEquals(255, s.transparentProfile3, 0);
		// One press on the top-right corner closes all three profiles together.
		hold(295, 25, 1);
		assertEquals(0, s.transparentProfile1 + s.transparentProfile2 + s.transparentProfile3, 0);
	}
}
