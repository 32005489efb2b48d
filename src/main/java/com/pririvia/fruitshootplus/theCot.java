/*
 * Holds one row of balls in a staggered stack of rows linked up and down. Rows of 10 start at x =
 * 1 and rows of 9 are shifted by half a ball, so the rows interlock. Each row takes its y from the
 * row above it, and updateRow passes that change down the chain.
 */
package com.pririvia.fruitshootplus;

public class theCot
{
    Boolean is10 ;
    float ballSize = 0;
    public theCot hangTren ;
    public theCot hangDuoi;
    public play1[] theBalls;
    float dx;
    public float dy;
    public theCot(Boolean isTenBall_ , float ballSize_)
    {
        ballSize = ballSize_;
        is10 = isTenBall_;
        if (isTenBall_){
            theBalls  = new play1[10];
            dx = 1;
        }
        else {
            theBalls  = new play1[9];
            dx = ballSize/2;
        }

    }
    public void updateBall(int i)
    {
        if (i <=-1 )return;
        if (i>=theBalls.length) return;

        if (hangTren!= null)
        {
            // Each row sits ballSize minus a sixth below the row above. With ballSize 60 that is
            // 50 units lower.
            dy = hangTren.dy - ballSize + ballSize/6;
        }
        if (theBalls[i]!=null) {
            // A ball's x is dx plus one ball width per slot index.
            theBalls[i].setPosition(   dx + ballSize  * i, dy);
        }
    }
    public play1 getBall(int i)
    {
        if (theBalls == null) return null;
        if (i <=-1 ) return null;
        if (i>=theBalls.length) return null;
        return theBalls[i];
    }
    public void updateRow() {

        if (theBalls== null) return;

        if (hangTren!= null)
        {
            dy = hangTren.dy - ballSize + ballSize/6;

        }
        if (hangDuoi!=null )
        {
            // This row's dy is set before the recursion, so the lower row reads the new value.
            hangDuoi.updateRow();
        }

        for (int i = 0; i<theBalls.length;i++) {
            if (theBalls[i]!= null)
            {
                theBalls[i].setPosition(   dx + ballSize  * i, dy);
            }
        }
    }

    /**
     * Tags the ball with its slot and row even when the index is out of range. Any ball already in
     * the slot is removed from its parent before it is replaced.
     */
    public void setBall(int i_,play1 ball_) {
        if (ball_!= null)
        {
            ball_.chiso = i_;
            ball_.mrow = this;
        }
        if (theBalls!= null )
        {
            if (  i_<theBalls.length&&i_>-1  ) {
                if (theBalls[i_]== null)
                {
                    theBalls[i_] = ball_;
                }
                else
                {
                    theBalls[i_].remove();
                    theBalls[i_] = ball_;
                }
            }
        }
        if (ball_!= null) {ball_.remove();}
    }
}
