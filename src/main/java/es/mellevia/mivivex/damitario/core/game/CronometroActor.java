package es.mellevia.mivivex.damitario.core.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.mivivex.common.BaseGame;

import es.mellevia.mivivex.damitario.core.Util;

/**
 * Crea un Label como cronómetro.
 */
public class CronometroActor extends Label {
	
	/**
	 * Tiempo a restar a la hora actual para hallar el tiempo del cronómetro.
	 */
	private long mBase;
	
	private long time;

	/**
	 * Tiempo en el que empezó la pausa.
	 */
	private long timePaused;

	/**
	 * Estado de funcionamiento del cronómetro.
	 */
	private boolean mRunning;
	
	/**
	 * Estado de funcionamiento del cronómetro.
	 */
	private boolean mStarted;

	/**
	 * Constructor.
	 */
	public CronometroActor () {
		super(Util.SIN_TIEMPO, BaseGame.getSkin(), "crono");
		reset();
	}

	/**
	 * Putting the base at the current time makes the elapsed time 0, and clearing timePaused
	 * cancels any pending pause, so the label shows zero.
	 */
	public void reset() {
		mBase = System.currentTimeMillis();
		time = 0;
		timePaused = 0;
		updateText(mBase);
	}
	
	public void start() {
		reset();
		mStarted = true;
		updateRunning();
	}

	public void pause() {
		if (mStarted) {
			stop();
			timePaused = System.currentTimeMillis();
		}
	}

	public void resume() {
		// Resumes only after some time has passed and a pause was recorded. The base moves forward
		// by the length of the pause, so a 2000 ms pause adds 2000 to mBase and is not counted.
		if (time != 0 && timePaused != 0) {
			if (timePaused > 0) {
				mBase += System.currentTimeMillis() - timePaused;
				timePaused = 0;
			}
			mStarted = true;
			updateRunning();
		}
	}

	public void stop() {
		mStarted = false;
		updateRunning();
	}
	
	private void updateText(long now) {
		time = now - mBase;
		setText(Util.timeToHumanReadable(time));
	}

	/**
	 * @return El tiempo del cronómetro.
	 */
	public long getTime() {
		return time;
	}
	
	/**
	 * Continuous rendering is on only while running, so act() redraws the time every frame. The
	 * graphics call is made only when the state changes.
	 */
	private void updateRunning()  {
		if (mStarted != mRunning) {
			mRunning = mStarted;
			Gdx.graphics.setContinuousRendering(mRunning);
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// While stopped or paused the text keeps the last value.
		if (mRunning) {
			updateText(System.currentTimeMillis());
		}
	}
}
