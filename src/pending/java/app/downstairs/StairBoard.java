/*
 * Simulates a sprite under constant acceleration that can land on and ride moving bubbles and
 * collide with bricks, and draws it as a textured quad with an optional overlay frame. update
 * applies gravity, keeps or drops the ridden bubble, and sweeps the board's motion against each
 * bubble to detect a landing. It then tests bricks for overlap, moves the board, advances the
 * animation frame, clamps horizontally and checks the vertical bounds. state 1 means free and 0
 * means resting on currentBubble; the listener receives ready, cleared and level-selected
 * callbacks. setAnimationFrames must run before update or draw, since the edge getters and draw
 * read currentFrame, and setLayer places the board at (0, 50).
 */
package app.downstairs;

import android.opengl.GLES20;
import android.opengl.Matrix;

import gl.sprite.TextureRegion;

import movement.MovementCallback;

import render.Collisions;
import render.Entity;
import render.Layer;
import render.QuadMesh;
import render.ShaderProgram;

import java.util.ArrayList;

public class StairBoard extends Entity{
  /**
   * Per-second vertical speed: gravity lowers it, and posY moves by it times the elapsed time.
   */
  private float velocityY = 0f;
  /**
   * Per-update horizontal shift added to posX unscaled. clampSides zeroes it at the end of every
   * update, so it only carries the bubble motion added in that same update.
   */
  private float velocityX = 0f;
  private boolean falling;
  private StairGameView.BoardListener listener;
  private boolean flipped;
  /**
   * Overlay frames: updateFrame uses frames while velocityY is 0 and altFrames otherwise.
   */
  private TextureRegion[] frames, altFrames;
  private TextureRegion[] idleFrames, flyFrames, idleAltFrames, flyAltFrames;
  /**
   * currentFrame supplies both the collision size and the drawn texture; altFrame is drawn over it
   * when useAlt is set.
   */
  private TextureRegion currentFrame, altFrame;
  private boolean timerActive;
  private boolean useAlt;
  private float rotation = 0;
  /**
   * Raw lists holding PlayerCharacter and MovementCallback items. Each is created on first add and
   * cast on read in update.
   */
  private ArrayList bubbles;
  private ArrayList bricks;
  /**
   * Bubble ridden while state is 0. Bubble state 1 means held, and 2 means released or passed.
   */
  private PlayerCharacter currentBubble;
  private final float[] modelMatrix = new float[16];
  private final float[] viewMatrix = new float[16];
  private float frameTimer = 0;
  private int frameIndex = 0;
  private float altTimer = 0;
  /**
   * 1 while free, 0 while riding currentBubble.
   */
  private int state = 1;
  private int getState(){
    return state;
  }

  private void setState(int n){
    state = n;
  }
  void setListener(StairGameView.BoardListener listener) {
    this.listener = listener;
  }

  void addBubble(PlayerCharacter bubble){
    if(bubbles == null){
      bubbles = new ArrayList<>();
    }
    bubbles.add(bubble);
  }

  void addBrick(MovementCallback movement){
    if(bricks == null){
      bricks = new ArrayList<>();
    }
    bricks.add(movement);
  }

  /**
   * Enabling resets the overlay to frames[0] when present. Disabling keeps altFrame, but draw then
   * skips it.
   */
  void setAlternate(boolean use){
   useAlt = use;
    if (use){
      if (frames != null && frames.length > 0){
        altFrame = frames[0];
      }
    }
  }

  void setFrames(TextureRegion[] normal, TextureRegion[] alternate){
    frames = normal;
    altFrames = alternate;
  }

  void setAnimationFrames(TextureRegion[] idle, TextureRegion[] fly,
                                 TextureRegion[] idleAlt, TextureRegion[] flyAlt) {
    idleFrames = idle;
    flyFrames = fly;
    idleAltFrames = idleAlt;
    flyAltFrames = flyAlt;

    // Only idleFrames is checked. An empty array leaves currentFrame unset, yet the edge getters
    // and draw dereference it.
    if (idleFrames.length > 0) {
      currentFrame = idleFrames[0];
    }
  }

  /**
   * Switches updateFrame to the alternate sets until altTimer passes GameConstants.zoomFactor.
   */
  void startTimer() {
    timerActive = true;
    altTimer = 0;
  }

  /**
   * Gives an initial velocityY of 300 against gravity. falling also mutes onBoardReady and
   * onBoardCleared from the bound checks and makes draw spin the sprite.
   */
  void startDescent() {
    this.falling = true;
    this.velocityY = 300f;
  }

  /**
   * Vertical extents use half the scaled height, horizontal ones a quarter of the scaled width.
   * Example: posY 50 with scaledHeight 40 gives a top edge of 30 and a bottom edge of 70.
   */
  private float getTopEdge() {
    return this.layer.posY - (this.currentFrame.scaledHeight / 2f);
  }

  private float getBottomEdge() {
    return this.layer.posY + (this.currentFrame.scaledHeight / 2f);
  }

  private float getLeftEdge() {
    return this.layer.posX - (this.currentFrame.scaledWidth / 4f);
  }

  private float getRightEdge() {
    return this.layer.posX + (this.currentFrame.scaledWidth / 4f);
  }

  /**
   * Inverse of getTopEdge: places the centre so that the top edge lands on newTop.
   */
  private void setTopEdge(float newTop) {
    this.layer.posY = newTop + (this.currentFrame.scaledHeight / 2f);
  }

  /**
   * getBubbleTop and getBubbleBottom return the bubble sprite's x extent from bubble.x, offsetX
   * and scaledWidth. getBubbleLeft returns a y value used as the landing surface: the centre plus
   * half the scaled height, minus 4.
   */
  private float getBubbleTop(PlayerCharacter bubble) {
    return bubble.x + bubble.getMotionSprite().offsetX - ((bubble.getMotionSprite().sprite.scaledWidth) / 2f);
  }

  private float getBubbleBottom(PlayerCharacter bubble) {
    return bubble.x + bubble.getMotionSprite().offsetX + ((bubble.getMotionSprite().sprite.scaledWidth) / 2f);
  }

  private float getBubbleLeft(PlayerCharacter bubble) {
    return bubble.y + bubble.getMotionSprite().offsetY + ((bubble.getMotionSprite().sprite.scaledHeight) / 2f) - 4;
  }

  /**
   * Attaches to the bubble: snaps the top edge to its surface, stops vertical motion and adds the
   * bubble's motion for this deltaTime to velocityX. update calls it again on every frame while
   * riding, because clampSides clears velocityX.
   */
  private void setState(PlayerCharacter bubble, float deltaTime) {
    this.currentBubble = bubble;
    bubble.setState(1);
    setState(0);
    setTopEdge(getBubbleLeft(bubble));
    this.velocityY = 0;
    this.velocityX += bubble.getScaledMotion(deltaTime);
  }

  private void clampSides () {
    // A NaN x reports onBoardReady when not falling; the clamp below still runs.
    if (Float.isNaN(layer.posX) && !falling && listener != null) {
      listener.onBoardReady();
    }
    float rightEdge= getRightEdge();
    // Collision edges are kept within ±GameConstants.screenWidth. Example: with width 500 and
    // scaledWidth 80, a right edge past 500 puts posX at 480.
    float slidingRight = GameConstants.screenWidth;
    float slidingLeft = -1 * slidingRight;
    if (rightEdge > slidingRight) {
      this.layer.posX = slidingRight - (this.currentFrame.scaledWidth / 4f);
    }
    else {
      float leftEdge = getLeftEdge();
      if (leftEdge < slidingLeft) {
        this.layer.posX = slidingLeft + (this.currentFrame.scaledWidth / 4f);
      }
    }
    velocityX = 0;
  }

  private void handleVerticalBounds() {
    if (Float.isNaN(layer.posY) && !falling && listener != null) {
      listener.onBoardReady();
    }
    // Compares the centre posY against the fixed limits 180 and -250.
    float topEdge = layer.posY;
    float bounceLine = 180f;
    float clearEdge = -250f;
    // Past 180, the velocity flips, posY is set to 179, any ridden bubble is released, and
    // onBoardCleared fires unless falling. Below -250 while not falling, onBoardReady fires on
    // every update the board stays there.
    if (topEdge > bounceLine) {
      velocityY *= -1f;
      layer.posY = bounceLine - 1;
      releaseBubble(currentBubble);
      if(!falling && listener != null){
        listener.onBoardCleared();
      }

    } else if (topEdge < clearEdge && !falling) {
      if(listener != null){
        listener.onBoardReady();
      }
    }
  }

  private void updateFrame(float deltaTime) {
    // frameTimer advances on every update, altTimer only while the alternate timer runs.
    frameTimer += deltaTime;
    if (timerActive) {
      altTimer += deltaTime;
      if (altTimer > GameConstants.zoomFactor) {
        altTimer = 0;
        timerActive = false;
      }
    }
    // A new frame is picked once frameTimer passes GameConstants.shakeAmount.
    if (frameTimer > GameConstants.shakeAmount) {
      frameTimer = 0;
      TextureRegion[] currentFrames;
      TextureRegion[] currentAltFrames;
      if (timerActive) {
        // velocityY is exactly 0 only after setState(bubble, ...) in the same update, so the idle
        // sets show while riding and the fly sets otherwise.
        currentFrames = velocityY == 0 ? idleAltFrames : flyAltFrames;
      } else {
        currentFrames = velocityY == 0 ? idleFrames : flyFrames;
      }
      currentAltFrames = velocityY == 0 ? frames : altFrames;
      // frameIndex is shared by all sets and wraps to 0 against the chosen set's length. When the
      // overlay set is shorter than the index, the overlay keeps its previous frame.
      frameIndex++;
      if (frameIndex >= currentFrames.length) frameIndex = 0;

      currentFrame = currentFrames[frameIndex];
      if (useAlt && currentAltFrames != null && currentAltFrames.length > frameIndex) {
        altFrame = currentAltFrames[frameIndex];
      }
    }
  }


  /**
   * Accepts null; the board still returns to state 1.
   */
  private void releaseBubble(PlayerCharacter bubble) {
    if(bubble != null){
      bubble.setState(2);
    }
    setState(1);
    currentBubble = null;
  }

  @Override
  public void onSceneReady() {
    super.onSceneReady();

  }

  @Override
  public void update(float deltaTime) {
    // Gravity of 600 per second squared. Example: deltaTime 0.02 lowers velocityY by 12.
    velocityY -= 600f * deltaTime;
    // While riding, the board stays attached only if its quarter-width edges overlap the bubble's
    // x extent. Re-attaching re-snaps the top edge and re-adds the bubble's motion, and a bubble
    // set to 2 elsewhere simply detaches.
    if (getState() == 0 && currentBubble != null) {
      float bubbleTop = getBubbleTop(currentBubble);
      float bubbleBottom = getBubbleBottom(currentBubble);
      if (currentBubble.getState() == 1) {
        if (getRightEdge() > bubbleTop && getLeftEdge() < bubbleBottom) {
          setState(currentBubble, deltaTime);
        } else {
          releaseBubble(currentBubble);
        }
      } else if (currentBubble.getState() == 2) {
        currentBubble = null;
        setState(1);
      }
    }
    // Seconds of this update spent before touching a type-2 bubble. The final posY step uses only
    // the remaining time.
    float didInterrupt = 0;
    LAND:
    if(getState() == 1 && bubbles != null){
      float startX = layer.posX, endX = startX + velocityX;
      float startY = getTopEdge();
      float endY = startY + (velocityY * deltaTime);
      // Example: startX 0, velocityX 2, startY 100, velocityY -300 and deltaTime 0.02 give endX 2,
      // endY 94, slope -3 and vertical 100. The line then meets y = 97 at x = (97 - 100) / -3 = 1.
      // Equal x values divide by zero here, which is why the crossing points below fall back to
      // startX.
      float slope = (startY - endY) / (startX - endX);
      float vertical = startY - (startX * slope);
      for (int b = 0; b < bubbles.size(); b++) {
        PlayerCharacter bubble = (PlayerCharacter) bubbles.get(b);
        if (bubble != null && bubble.getState() != 2) {
          float bubbleTop = getBubbleLeft(bubble);
          // A bubble whose surface is already above the top edge at the start of the update is
          // marked 2 and ignored by later updates.
          boolean aboveBubble = startY < bubbleTop;
          if(aboveBubble) {
            // We passed through the bubble.
            bubble.setState(2);
          } else {
            float bubbleStartLeft = getBubbleTop(bubble);
            float bubbleStartRight = getBubbleBottom(bubble);
            // The bubble's horizontal and surface shift for this update give its end-of-update
            // bounds, so a moving bubble can be hit at either end.
            float cloudMotion = bubble.getScaledMotion(deltaTime);
            float heightChange = bubble.scaleToPixels(deltaTime);
            float bubbleEndLeft = bubbleStartLeft + cloudMotion;
            float bubbleEndRight = bubbleStartRight + cloudMotion;
            float bubbleEndTop = bubbleTop + heightChange;
            float startCross = startX == endX ? startX : (bubbleTop - vertical) / slope;
            float endCross = startX == endX ? startX : (bubbleEndTop - vertical) / slope;
            float halfWidth = this.currentFrame.scaledWidth / 4f;
            // crossesFloor: the top edge goes from at or above a surface to below it while
            // overlapping the bubble horizontally at the crossing point. It is tested against both
            // the start and the end surface.
            boolean crossesFloor = ((startCross + halfWidth) > bubbleStartLeft && (startCross - halfWidth) < bubbleStartRight && startY >= bubbleTop && endY < bubbleTop) ||
                    ((endCross + halfWidth) > bubbleEndLeft && (endCross - halfWidth) < bubbleEndRight && startY >= bubbleEndTop && endY < bubbleEndTop);
            boolean crossForward = ((startCross + halfWidth) > bubbleStartLeft && (startCross - halfWidth) < bubbleStartRight) || ((endCross + halfWidth) > bubbleEndLeft && (endCross - halfWidth) < bubbleEndRight);
            // atTop: the top edge stays between the start and end surface, meaning the surface
            // moved up past it. It takes precedence over crossesFloor, though both are handled
            // alike.
            boolean atTop = crossForward && startY >= bubbleTop && endY >= bubbleTop && startY < bubbleEndTop && endY < bubbleEndTop;
            int crossing = atTop ? 2 : crossesFloor ? 1 : 0;
            if(crossing == 1 || crossing == 2) {
              didInterrupt = 0;
              int bubbleType = bubble.getCurrentType();
              // Type 2 bounces instead of attaching: the board snaps to the crossing x and the end
              // surface and leaves with velocityY 250. Type 1 and any other type attach, and type
              // 1 also starts the bubble's motion.
              switch (bubbleType){
                default:
                  setState(bubble, deltaTime);
                  break;
                case 2:
                  bubble.startMotion();
                  // Solve for the part of this frame that passed before the board reached the bubble.
                  float quadricPart = (float) Math.sqrt(Math.pow(-velocityY, 2) - (bubbleTop - startY) * 1200f);
                  if(!Float.isNaN(quadricPart)) {
                    // Example: velocityY -300, startY 100 and bubbleTop 97 give sqrt(90000 + 3 *
                    // 1200) ≈ 305.9 and a time of (-300 + 305.9) / 600 ≈ 0.0098 s. That time is
                    // kept because it lies within deltaTime.
                    float timeGuess = ((-1 * -velocityY) + quadricPart) / 600f;
                    if (!(timeGuess < 0) && !(timeGuess > deltaTime)) {
                      didInterrupt = timeGuess;
                    }
                  }
                  layer.posX = startCross;
                  setTopEdge(bubbleEndTop);
                  velocityY = 250;
                  break;
                case 1:
                  setState(bubble, deltaTime);
                  bubble.startMotion();
                  break;
              }
              if(listener != null){
                // Every landing reports the bubble's type, bounces included.
                listener.onLevelSelected(bubbleType);
              }
              break LAND;
            }
          }
        }
      }
    }
    if(bricks != null){
        for (int p = 0; p < bricks.size(); p++) {
          MovementCallback platformMovementAnimation = (MovementCallback) bricks.get(p);
          // Only bricks in state 2 or 3 that have not yet been hit are tested, and the setHit
          // below makes each hit count once.
          if (platformMovementAnimation.getState() != 2 && platformMovementAnimation.getState() != 3) {
            continue;
          }
          if (platformMovementAnimation.isHit()) {
            continue;
          }
          Layer platformLayer = platformMovementAnimation.layer;
          float platformX = platformLayer.posX + platformMovementAnimation.offsetX;
          float platformHalfWidth = platformMovementAnimation.sprite.scaledWidth / 2f;
          float platformY = platformLayer.posY + platformMovementAnimation.offsetY;
          float platformHalfHeight = platformMovementAnimation.sprite.scaledHeight / 2f;
          float left = platformX - platformHalfWidth;
          float top = platformY + platformHalfHeight;
          float right = platformX + platformHalfWidth;
          float bottom = platformY - platformHalfHeight;
          // Both rectangles pass the larger y second and the smaller y fourth.
          if (Collisions.rectsOverlap(getLeftEdge(), getBottomEdge(), getRightEdge(), getTopEdge(), left, top, right, bottom)) {
            if (listener != null) {
              listener.onBoardCleared();
            }
            releaseBubble(currentBubble);
            platformMovementAnimation.setHit(true);
          }
        }
      }
    // The horizontal move is per update; the vertical move leaves out any time spent before a
    // bounce.
    layer.posX += velocityX;
    layer.posY += velocityY * (deltaTime - didInterrupt);
    // clampSides must come after the move so that the final position is clamped. It also clears
    // velocityX for the next update.
    updateFrame(deltaTime);
    clampSides();
    handleVerticalBounds();
}

  @Override
  public void setLayer(Layer position) {
    // Every new layer is reset to (0, 50).
    super.setLayer(position);
    layer.posX = 0f;
    layer.posY = 50f;
  }

  @Override
  public void draw(float[] projectionMatrix, int screenWidth, int screenHeight) {
    GLES20.glUseProgram(ShaderProgram.programId);

    // Model * View matrix.
    Matrix.setIdentityM(modelMatrix, 0);

    Matrix.translateM(modelMatrix, 0, layer.posX, layer.posY, layer.posZ);
    // The unit quad is scaled to the frame's size times its scale.
    Matrix.scaleM(modelMatrix, 0, currentFrame.width * currentFrame.scale, currentFrame.height * currentFrame.scale, 1f);

    Matrix.setIdentityM(viewMatrix, 0);
    // Applied to modelMatrix, this mirrors along x unless flipped is set.
    Matrix.scaleM(modelMatrix, 0, flipped ? 1 : -1, 1, 1);
    if (falling) {
      float[] rotationMatrix = new float[16];
      // Spins 30 degrees per draw call while falling, regardless of elapsed time.
      rotation = (rotation + 30f) % 360f;
      Matrix.rotateM(viewMatrix, 0, rotation, 0f, 0f, 1f);
      // Example: a frame 32 wide and 64 high gives aspect 2, so the orthographic box spans -1..1
      // by -2..2.
      float aspectRatio = (float) currentFrame.height / currentFrame.width;
      Matrix.orthoM(rotationMatrix, 0,
              -1.0f, 1.0f, -aspectRatio, aspectRatio, 1f, 20f);
      float[] combinedMatrix = new float[16];
      Matrix.multiplyMM(combinedMatrix, 0, rotationMatrix, 0, viewMatrix, 0);
      // The result is model × ortho × rotation, copied back into modelMatrix for the projection
      // multiply.
      Matrix.multiplyMM(viewMatrix, 0, modelMatrix, 0, combinedMatrix, 0);
      System.arraycopy(viewMatrix, 0, modelMatrix, 0, 16);
    }
    float[] mvpMatrix = new float[16];
    Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0);

    // Enable blending
    GLES20.glEnable(GLES20.GL_BLEND);
    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

    int aPositionLocation = GLES20.glGetAttribLocation(ShaderProgram.programId, "a_Position");
    GLES20.glEnableVertexAttribArray(aPositionLocation);
    // A stride of 12 bytes is three floats per vertex; the texture stride of 8 is two.
    GLES20.glVertexAttribPointer(aPositionLocation, 3, GLES20.GL_FLOAT, false, 12, QuadMesh.instance.vertexBuffer);

    // Bind texture coordinates
    int aTextureLocation = GLES20.glGetAttribLocation(ShaderProgram.programId, "a_TextureCoordinates");
    GLES20.glEnableVertexAttribArray(aTextureLocation);
    GLES20.glVertexAttribPointer(aTextureLocation, 2, GLES20.GL_FLOAT, false, 8, currentFrame.vertices);


    // Set the projection matrix.
    int uMatrixLocation = GLES20.glGetUniformLocation(ShaderProgram.programId, "u_Matrix");
    GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, mvpMatrix, 0);

    // Set the texture
    int uTextureUnitLocation = GLES20.glGetUniformLocation(ShaderProgram.programId, "u_TextureUnit");
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, currentFrame.texture.id);
    GLES20.glUniform1i(uTextureUnitLocation, 0);

    GLES20.glDrawElements(GLES20.GL_TRIANGLES, QuadMesh.instance.indexCount, GLES20.GL_UNSIGNED_SHORT, QuadMesh.instance.indexBuffer);

    // The overlay reuses the quad and matrix and is blended over the base frame in a second draw.
    if (useAlt && altFrame!= null) {
      GLES20.glEnableVertexAttribArray(aTextureLocation);
      GLES20.glVertexAttribPointer(aTextureLocation, 2, GLES20.GL_FLOAT, false, 8, altFrame.vertices);
      // Set the projection matrix.
      GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, mvpMatrix, 0);

      // Set the texture
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, altFrame.texture.id);
      GLES20.glUniform1i(uTextureUnitLocation, 0);

      GLES20.glDrawElements(GLES20.GL_TRIANGLES, QuadMesh.instance.indexCount, GLES20.GL_UNSIGNED_SHORT, QuadMesh.instance.indexBuffer);
    }
    // Stop blending
    GLES20.glDisable(GLES20.GL_BLEND);

    // Disable vertex arrays
    GLES20.glDisableVertexAttribArray(aPositionLocation);
    GLES20.glDisableVertexAttribArray(aTextureLocation);
  }

  @Override
  public void releaseResources() {
    super.releaseResources();
  }
}
