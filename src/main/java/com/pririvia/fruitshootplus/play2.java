/*
 * Aims a shooter actor at a stored touch point and draws its body and a spinning ring.
 * RotateTheGun(x, y) only records the target, and each act() call then turns the actor toward it,
 * recomputes the shot velocity VToShort and the spot where the loaded ball sits, and moves the
 * nongSung image and ballCurrent to match. xoayTime is a countdown that spins the ring while it
 * stays positive. setPosition and resetTheGun both re-aim straight up.
 */
package com.pririvia.fruitshootplus;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class play2 extends Actor
{
    /**
     * Magnitude of VToShort, whatever the distance to the aim point.
     */
    private final float speed = 1000f;
    private myImage nongSung;

    float lineY = 0;

    private Vector2 ballCurrentPosition;
    public Vector2 VToShort; //vector huong toi ball neu ma ban
    private TextureRegion vongTron;
    private TextureRegion thanSung;
    public float xoayTime;

    public play1 ballCurrent;
    public play1 ballNext;
    public play2(myImage nongSung_,TextureRegion vongTron_,TextureRegion thanSung_,float lineY_)
    {
        //vi tri mac dinh
        setBounds(0,0,135,235);

        nongSung = nongSung_;
        vongTron = vongTron_;
        thanSung = thanSung_;
        lineY = lineY_;
        RotateTheGunToCenter();
    }
    /**
     * Detaches both loaded balls from their parents and clears the references so a new pair can be
     * loaded.
     */
    public void resetTheGun()
    {
        if (ballCurrent != null)
        {
            ballCurrent.remove();
            ballCurrent = null;
        }
        if (ballNext != null)
        {
            ballNext.remove();
            ballNext = null;
        }
        RotateTheGunToCenter();
    }
    float touchX ;
    float touchY;
    /**
     * Derives rotation, velocity and ball spot from touchX/touchY. The velocity is (aim - center)
     * scaled by speed/distance, so its length is always 1000. The ball spot scale works out to
     * distanceToBall/distance: with an aim point 1000 away it is 0.11, placing the ball 110 units
     * from the center along the aim line.
     */
    public void RotateTheGun()
    {
        float xx = touchX;
        float yy = touchY;
        // the aim point never goes below lineY - 20
        if (touchY<(lineY- 20))
        {
            yy = (lineY- 20);
        }
        Vector2 vSung = new Vector2(xx,yy);
        setRotation( AngleToPoint(getCenterX(),getCenterY(),vSung.x, vSung.y));

        Vector2 v1 =  new Vector2(getCenterX(),getCenterY());
        Vector2 v2 = vSung.cpy();
        VToShort = v2.cpy().sub(v1).scl(speed/v1.dst(v2)).cpy();

        ballCurrentPosition = v1.cpy().add( v2.cpy().sub(v1).scl( distanceToBall /(v1.dst(v2)/100)/100));

    }
    private void RotateTheGunToCenter()
    {
        // The point 960 above the center aims the gun straight up.
        RotateTheGun(getCenterX(),960+getCenterY());

    }
    public float getCenterX()
    {
        return getX()+getWidth()/2;
    }
    public float getCenterY()
    {
        return getY()+getHeight()/2;
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The body is drawn first and the ring on top; both are centered on the actor and rotate
        // about their own middles.
        if (thanSung!= null)
        {
            batch.draw(thanSung,
                    getX()+getWidth()/2 - thanSung.getRegionWidth()/2f,getY()+getHeight()/2 - thanSung.getRegionHeight()/2f,  /*X,Y  */
                    (float) thanSung.getRegionWidth()/2,(float) thanSung.getRegionHeight()/2, /* originX originY  */
                    thanSung.getRegionWidth(),thanSung.getRegionHeight(), /* width height  */
                    getScaleX(),getScaleY(),  /* scaleX scaleY  */
                    getRotation()    /* rotation  */
            );
        }

        if (vongTron!= null)
        {
            batch.draw(vongTron,
                    getX()+getWidth()/2 - vongTron.getRegionWidth()/2f,getY()+getHeight()/2 - vongTron.getRegionHeight()/2f,  /*X,Y  */
                    (float) vongTron.getRegionWidth()/2,(float) vongTron.getRegionHeight()/2, /* originX originY  */
                    vongTron.getRegionWidth(),vongTron.getRegionHeight(), /* width height  */
                    getScaleX(),getScaleY(),  /* scaleX scaleY  */
                    rotationAngle     /* rotation  */
            );
        }
    }
    /**
     * Distance from the gun center to the loaded ball along the aim line.
     */
    public float distanceToBall = 110;

    private float rotationAngle = 0;
    @Override
    public void act(float delta) {
        super.act(delta);

        // Re-aims every frame, so a new target set through RotateTheGun(x, y) takes effect here.
        RotateTheGun();

        if (nongSung!= null)
        {
            nongSung.setPosition(getX(),getY());
            nongSung.setRotation(getRotation());
        }

        if (ballCurrent != null)
        {
            ballCurrent.setPositionCenter(ballCurrentPosition.x,ballCurrentPosition.y);
        }
        if (xoayTime>0)
        {
            xoayTime-= delta;
            // Spins at 1080 degrees per second and wraps back into 0-360.
            rotationAngle += delta * 360*3;
            if (rotationAngle>360)
            {
                rotationAngle-=360;
            }
        }

    }
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);

        // Moving the gun resets the ring angle and re-aims straight up.
        rotationAngle =0;
        RotateTheGunToCenter();
    }
    /**
     * Uses atan2(dx, -dy) so the angle is measured from straight up, then adds 180 degrees. A
     * target directly to the right gives atan2(positive, 0) = pi/2, about 270.
     */
    public float AngleToPoint(float cx, float cy, float targetX, float targetY) {

        double dy = (targetY-cy)*(-1); // delta between gun and bullet's landing spot (-1 because top !=90° = 0°)!
        double dx = (targetX-cx); // delta between gun and bullet's landing spot

        try {
            double arc = Math.atan2(dx, dy); // angle in radian
            float angle = (float) (180+180*arc / 3.14); // angle in degrees
            return angle;
        }catch (Exception e){
        }
        return 0;


    }

    /**
     * Only stores the target; the rotation is applied on the next act().
     */
    public void RotateTheGun(float x, float y)
    {
        touchX = x;
        touchY = y;
    }
}
