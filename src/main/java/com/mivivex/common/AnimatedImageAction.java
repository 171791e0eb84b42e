/*
 * Plays a frame-by-frame animation on a scene2d Image by swapping its drawable as a TemporalAction
 * advances. The total duration is the frame count times the per-frame time. TemporalAction turns
 * elapsed time into a percent, and update picks the frame for that percent. begin and end notify
 * any listeners once, at start and at finish.
 */
package com.mivivex.common;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class AnimatedImageAction extends TemporalAction {
	private TextureRegion [] keyFrames;
    private AnimationListener[] listeners;

	public AnimatedImageAction(float frameDuration, TextureRegion [] keyFrames) {
		// Duration comes from the array length: 4 frames at 0.1 seconds each gives a 0.4 second
		// action.
		super((keyFrames.length * frameDuration));
		this.keyFrames = keyFrames;
	}

    public AnimatedImageAction(float frameDuration, TextureRegion [] keyFrames, AnimationListener ... listeners) {
        this(frameDuration, keyFrames);
        // listeners stays null when the two-argument constructor is used, which is why begin and
        // end check for null.
        this.listeners = listeners;
    }

	protected void update(float percent) {
		// Each frame lasts frameDuration: with 4 frames a percent of 0.5 gives frame 2. Percent 1
		// stays on the last frame.
		setTextureRegion(keyFrames[Math.min(keyFrames.length-1, (int)(keyFrames.length*percent))]);
    }

	private void setTextureRegion(TextureRegion region) {
		// Only Image actors receive the frame; any other actor type is left unchanged.
		if(getActor() instanceof Image)
			((Image)getActor()).setDrawable(new TextureRegionDrawable(region));			
	}
	
	@Override
	protected void begin() {
       if(listeners != null && listeners.length > 0) {
           for(int i = 0; i < listeners.length; i++)
               listeners[i].onAnimationStarted(actor);
       }
	}

    @Override
    protected void end() {
        if(listeners != null && listeners.length > 0) {
            for(int i = 0; i < listeners.length; i++)
                listeners[i].onAnimationFinished(actor);
        }
    }

    /**
     * A concrete class with no-op methods, so callers override just the callback they need.
     */
    public static class AnimationListener {
        public void onAnimationStarted(Actor actor) {
            // Empty
        }

        public void onAnimationFinished(Actor actor) {
            // Empty
        }
    }
}
