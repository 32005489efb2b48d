/*
 * Models one ball that either rests in a grid of linked rows or flies as a shot, and handles its
 * matching, clearing and falling. A shot started by Shoot moves each frame in act, bounces off the
 * side walls, and runs KiemTraVaCham from the bottom row upward until it touches a ball. It is
 * then put into a slot of that row or the row below, and bungBom flood-fills same-id neighbours
 * with yesDelete. Three or more matches are scored and destroyed by xoa. A second pass marks every
 * ball, unmarks those reachable from the top row with noDelete, and drops the rest. The isClear
 * flags are shared scratch state, so these passes must run in this order.
 */
package com.pririvia.fruitshootplus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Random;

public class play1 extends Actor {

    /**
     * These statics are shared by every ball.
     */
    public static int score;
    /**
     * Set when a ball with the up power-up is destroyed or falls below y 200 while the state is
     * not Pass; no code in this class resets it.
     */
    public static boolean len;
    /**
     * Same as len, but for the pause power-up.
     */
    public static boolean dung;

    public static boolean inBottom;

    private TextureRegion textR;
    /**
     * Velocity in units per second, scaled by delta in act; vx changes sign on each wall bounce.
     */
    float vx;
    float vy;
    /**
     * True only while the ball is a flying shot; act moves it and checks collisions only in that
     * state.
     */
    Boolean isMove;
    /**
     * Ball type: the flood fill groups balls of equal id, it builds the debris region names, and
     * id 20 skips the power-up overlay animation.
     */
    int id;
    private DestroyBall dsBall;
    /**
     * Half the width (64 / 2 = 32), used as the radius when testing the side walls.
     */
    float banKinh;
    /**
     * Left and right wall x limits for the shot's edge; with radius 32 the centre stays between 36
     * and 598.
     */
    float left;
    float right;
    FruitShoot game;
    GameScene gameScene;
    /**
     * Index of this ball in mrow.theBalls; the neighbour searches add or subtract 1 from it.
     */
    public int chiso;
    /**
     * Row that holds this ball; set to null when the ball is cleared or dropped, which stops the
     * neighbour searches at it.
     */
    public theCot mrow;
    Animation<TextureRegion> up;
    Animation<TextureRegion> pause;
    /**
     * Power-up flags set at most once by getAnimation; they pick which overlay act animates and
     * which static flag the ball raises when it goes.
     */
    public boolean pause_Animation;
    public boolean up_Animation;
    private TextureRegion pauseTR;
    private TextureRegion upTR;
    /**
     * Time fed to the looping overlay animations, advanced by delta only while the matching flag
     * is set.
     */
    private float animationUpTime;
    private float animationPauseTime;
    Animation animation1;
    Animation animation2;
    /**
     * Ball held in the slot where this shot was placed, fetched back through getBall; it is the
     * seed for bungBom.
     */
    play1 paraBall;

    /**
     * The size 64x61 must be set before banKinh is derived from getWidth, or the radius would come
     * from a width of zero.
     */
    public play1(final int id, final TextureRegion tr, final FruitShoot game, final GameScene gameScene) {
        this.isMove = false;
        this.left = 4.0f;
        this.right = 630.0f;
        this.animationChosen = true;
        this.hasCleared = false;
        this.attached = false;
        this.isClear = false;
        this.clearnCount = 0;
        this.dropScore = 0;
        this.isDrop = false;
        this.timeUp = 0.0f;
        this.time = 0.0f;
        this.timeVisible = 0.0f;
        this.textR = tr;
        this.setSize(64.0f, 61.0f);
        this.id = id;
        this.banKinh = this.getWidth() / 2.0f;
        this.game = game;
        this.gameScene = gameScene;
        this.up = FruitShoot.upAnimation;
        this.pause = FruitShoot.pauseAnimation;
        // With threshold 95 a ball gets the pause power-up for a roll between 95 and 97, and the
        // up power-up above 97, so each has about a 2 percent chance.
        this.getAnimation(95);
    }

    /**
     * Starts true and is cleared once a power-up is given, so later calls to getAnimation change
     * nothing.
     */
    boolean animationChosen;
    /**
     * Set by xoa when this shot's match destroys balls; it stops KiemTraVaCham from going on to
     * the rows above.
     */
    boolean hasCleared;
    /**
     * Set when the shot is placed beside a ball in the same row; it also stops the upward search.
     */
    boolean attached;

    // Randomly gives this ball a pause or an up power-up, at most once.
    public void getAnimation(final int random) {
        // Example: t = 96.3 passes 95 < t < 97 and gives pause; t = 98.1 passes t > 97 and gives
        // up; t = 97 exactly and t = 95 exactly give nothing.
        final double t = Math.random() * 100.0;
        if (this.animationChosen) {
            if (t < random + 2 && random < t) {
                this.pause_Animation = true;
                this.animationChosen = false;
            }
            if (t > random + 2) {
                this.up_Animation = true;
                this.animationChosen = false;
            }
        }
    }

    /**
     * Shared marker with two uses: it tags same-id balls during a match, and it tags balls not yet
     * proven connected to the top row during the drop pass.
     */
    public boolean isClear;
    /**
     * Number of balls yesDelete reached in the current match; bungBom resets it to 0 first.
     */
    public int clearnCount;
    /**
     * Number of balls set falling in the current drop pass; reset by bungBom.
     */
    public int dropScore;

    /**
     * Depth-first flood fill that marks b and every connected ball of the same id, and counts each
     * one in clearnCount. The isClear check before each recursive call means no ball is counted
     * twice, and it is also what ends the recursion.
     */
    public void yesDelete(final play1 b) {
        if (b != null) {
            ++this.clearnCount;
            b.isClear = true;
            if (b.mrow != null) {
                // Same-row neighbours sit at chiso - 1 and chiso + 1; each side is checked against
                // the array bounds before it is read.
                if (b.chiso > 0 || b.chiso < b.mrow.theBalls.length - 1) {
                    if (b.chiso > 0) {
                        if (b.mrow.theBalls[b.chiso - 1] != null && !b.mrow.theBalls[b.chiso - 1].isClear) {
                            if (b.mrow.theBalls[b.chiso - 1].id == b.id) {
                                this.yesDelete(b.mrow.theBalls[b.chiso - 1]);
                            }
                        }
                    }
                    if (b.chiso < b.mrow.theBalls.length - 1) {
                        if (b.mrow.theBalls[b.chiso + 1] != null && !b.mrow.theBalls[b.chiso + 1].isClear) {
                            if (b.mrow.theBalls[b.chiso + 1].id == b.id) {
                                this.yesDelete(b.mrow.theBalls[b.chiso + 1]);
                            }
                        }
                    }
                }
                // The two neighbours in the row above depend on is10: without it they are at chiso
                // and chiso + 1, with it at chiso - 1 and chiso.
                if (b.mrow.hangTren != null) {
                    if (!b.mrow.is10) {
                        if (b.mrow.hangTren.theBalls[b.chiso] != null && !b.mrow.hangTren.theBalls[b.chiso].isClear) {
                            if (b.mrow.hangTren.theBalls[b.chiso].id == b.id) {
                                this.yesDelete(b.mrow.hangTren.theBalls[b.chiso]);
                            }
                        }
                        if (b.mrow.hangTren.theBalls[b.chiso + 1] != null && !b.mrow.hangTren.theBalls[b.chiso + 1].isClear) {
                            if (b.mrow.hangTren.theBalls[b.chiso + 1].id == b.id) {
                                this.yesDelete(b.mrow.hangTren.theBalls[b.chiso + 1]);
                            }
                        }
                    } else {
                        if (b.chiso > 0) {
                            if (b.mrow.hangTren.theBalls[b.chiso - 1] != null && !b.mrow.hangTren.theBalls[b.chiso - 1].isClear) {
                                if (b.mrow.hangTren.theBalls[b.chiso - 1].id == b.id) {
                                    this.yesDelete(b.mrow.hangTren.theBalls[b.chiso - 1]);
                                }
                            }
                        }
                        if (b.chiso < b.mrow.theBalls.length - 1) {
                            if (b.mrow.hangTren.theBalls[b.chiso] != null && !b.mrow.hangTren.theBalls[b.chiso].isClear) {
                                if (b.mrow.hangTren.theBalls[b.chiso].id == b.id) {
                                    this.yesDelete(b.mrow.hangTren.theBalls[b.chiso]);
                                }
                            }
                        }
                    }
                }
                // The row below uses the same index offsets as the row above, chosen by this row's
                // is10.
                if (b.mrow.hangDuoi != null) {
                    if (!b.mrow.is10) {
                        if (b.mrow.hangDuoi.theBalls[b.chiso] != null && !b.mrow.hangDuoi.theBalls[b.chiso].isClear) {
                            if (b.mrow.hangDuoi.theBalls[b.chiso].id == b.id) {
                                this.yesDelete(b.mrow.hangDuoi.theBalls[b.chiso]);
                            }
                        }
                        if (b.mrow.hangDuoi.theBalls[b.chiso + 1] != null && !b.mrow.hangDuoi.theBalls[b.chiso + 1].isClear) {
                            if (b.mrow.hangDuoi.theBalls[b.chiso + 1].id == b.id) {
                                this.yesDelete(b.mrow.hangDuoi.theBalls[b.chiso + 1]);
                            }
                        }
                    } else {
                        if (b.chiso > 0) {
                            if (b.mrow.hangDuoi.theBalls[b.chiso - 1] != null && !b.mrow.hangDuoi.theBalls[b.chiso - 1].isClear) {
                                if (b.mrow.hangDuoi.theBalls[b.chiso - 1].id == b.id) {
                                    this.yesDelete(b.mrow.hangDuoi.theBalls[b.chiso - 1]);
                                }
                            }
                        }
                        if (b.chiso < b.mrow.theBalls.length - 1) {
                            if (b.mrow.hangDuoi.theBalls[b.chiso] != null && !b.mrow.hangDuoi.theBalls[b.chiso].isClear) {
                                if (b.mrow.hangDuoi.theBalls[b.chiso].id == b.id) {
                                    this.yesDelete(b.mrow.hangDuoi.theBalls[b.chiso]);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the origin to the centre and resets scale so draws rotate and scale around the middle,
     * then starts motion with vecto as velocity in units per second.
     */
    public void Shoot(final Vector2 vecto) {
        this.setOrigin(this.getWidth() / 2.0f, this.getHeight() / 2.0f);
        this.setScale(1.0f);
        this.vx = vecto.x;
        this.vy = vecto.y;
        this.isMove = true;
    }

    /**
     * Tests the shot against every ball in row hang and snaps it into the grid on contact, then
     * resolves matches with bungBom and moves on to the row above unless the shot cleared or
     * attached. It is called each frame from act with mRowBottom, so rows are tried from the
     * bottom upward.
     */
    public void KiemTraVaCham(final theCot hang) {
        if (hang != null) {
            for (int i = 0; i < hang.theBalls.length; ++i) {
                if (hang.theBalls[i] != null) {
                    final play1 ball = hang.theBalls[i];
                    // Contact means the centres are no further apart than game.ballSize.
                    if (Vector2.dst(this.getCenterX(), this.getCenterY(), ball.getCenterX(), ball.getCenterY()) <= this.game.ballSize) {
                        if (this.getCenterX() < ball.getCenterX()) {
                            // A shot centre lower than the ball's bottom edge goes into the row
                            // below, into the slot on the side it came from.
                            if (this.getCenterY() < ball.getY()) {
                                if (hang.hangDuoi != null) {
                                    if (hang.is10) {
                                        this.isMove = false;
                                        this.remove();
                                        this.game.RemoveBallShootedOutList(this);
                                        // Slot in the row below: left of ball i it is i - 1 when
                                        // hang.is10 is set, and i otherwise; the right side uses i
                                        // and i + 1.
                                        hang.hangDuoi.setBall(i - 1, this);
                                        hang.hangDuoi.updateBall(i - 1);
                                        FruitShoot.ballGroup.addActor(this);
                                        this.paraBall = hang.hangDuoi.getBall(i - 1);
                                    }
                                    if (!hang.is10) {
                                        this.isMove = false;
                                        // The shot is detached from its current group and from the
                                        // shot list before it is put in the row and re-added to
                                        // FruitShoot.ballGroup.
                                        this.remove();
                                        this.game.RemoveBallShootedOutList(this);
                                        hang.hangDuoi.setBall(i, this);
                                        hang.hangDuoi.updateBall(i);
                                        FruitShoot.ballGroup.addActor(this);
                                        this.paraBall = hang.hangDuoi.getBall(i);
                                    }
                                }
                                // No row below yet: a new one is built with the opposite is10
                                // value, linked both ways, and becomes game.mRowBottom so later
                                // shots start their search from it.
                                if (hang.hangDuoi == null) {
                                    final theCot rowDuoi = new theCot(!hang.is10, this.game.ballSize);
                                    hang.hangDuoi = rowDuoi;
                                    rowDuoi.hangTren = hang;
                                    if (hang.is10) {
                                        this.isMove = false;
                                        this.remove();
                                        this.game.RemoveBallShootedOutList(this);
                                        rowDuoi.setBall(i - 1, this);
                                        rowDuoi.updateBall(i - 1);
                                        FruitShoot.ballGroup.addActor(this);
                                        this.paraBall = rowDuoi.getBall(i - 1);
                                        this.game.mRowBottom = rowDuoi;
                                    }
                                    if (!hang.is10) {
                                        this.isMove = false;
                                        this.remove();
                                        this.game.RemoveBallShootedOutList(this);
                                        rowDuoi.setBall(i, this);
                                        rowDuoi.updateBall(i);
                                        FruitShoot.ballGroup.addActor(this);
                                        this.paraBall = rowDuoi.getBall(i);
                                        this.game.mRowBottom = rowDuoi;
                                    }
                                }
                                if (this.gameScene.getSound()) {
                                    this.gameScene.Collision.play();
                                }
                            } else if (this.getCenterY() < ball.getY() + 20.0f) {
                                if (i - 1 > -1) {
                                    if (hang.theBalls[i - 1] == null) {
                                        if (hang.theBalls[i] != null) {
                                            this.isMove = false;
                                            this.attached = true;
                                            this.game.RemoveBallShootedOutList(this);
                                            this.remove();
                                            hang.setBall(i - 1, this);
                                            hang.updateBall(i - 1);
                                            this.paraBall = hang.getBall(i - 1);
                                            FruitShoot.ballGroup.addActor(this);
                                            if (this.gameScene.getSound()) {
                                                this.gameScene.Collision.play();
                                            }
                                        }
                                    }
                                }
                            } else {
                                Gdx.app.log("zqqqeqweqwcxzxczx", "asdasdasd");
                            }
                        }
                        // Mirror of the left case for a shot right of the ball, using slot i + 1
                        // in this row or the matching right slot below.
                        if (this.getCenterX() > ball.getCenterX()) {
                            if (this.getCenterY() < ball.getY()) {
                                if (hang.hangDuoi != null) {
                                    if (hang.is10) {
                                        this.isMove = false;
                                        this.remove();
                                        this.game.RemoveBallShootedOutList(this);
                                        hang.hangDuoi.setBall(i, this);
                                        hang.hangDuoi.updateBall(i);
                                        FruitShoot.ballGroup.addActor(this);
                                        this.paraBall = hang.hangDuoi.getBall(i);
                                    }
                                    if (!hang.is10) {
                                        this.isMove = false;
                                        this.remove();
                                        this.game.RemoveBallShootedOutList(this);
                                        hang.hangDuoi.setBall(i + 1, this);
                                        hang.hangDuoi.updateBall(i + 1);
                                        FruitShoot.ballGroup.addActor(this);
                                        this.paraBall = hang.hangDuoi.getBall(i + 1);
                                    }
                                }
                                if (hang.hangDuoi == null) {
                                    final theCot rowDuoi = new theCot(!hang.is10, this.game.ballSize);
                                    hang.hangDuoi = rowDuoi;
                                    rowDuoi.hangTren = hang;
                                    if (hang.is10) {
                                        this.isMove = false;
                                        this.remove();
                                        this.game.RemoveBallShootedOutList(this);
                                        rowDuoi.setBall(i, this);
                                        rowDuoi.updateBall(i);
                                        FruitShoot.ballGroup.addActor(this);
                                        this.paraBall = rowDuoi.getBall(i);
                                        this.game.mRowBottom = rowDuoi;
                                    }
                                    if (!hang.is10) {
                                        this.isMove = false;
                                        this.remove();
                                        this.game.RemoveBallShootedOutList(this);
                                        rowDuoi.setBall(i + 1, this);
                                        rowDuoi.updateBall(i + 1);
                                        FruitShoot.ballGroup.addActor(this);
                                        this.paraBall = rowDuoi.getBall(i + 1);
                                        this.game.mRowBottom = rowDuoi;
                                    }
                                }
                                if (this.gameScene.getSound()) {
                                    this.gameScene.Collision.play();
                                }
                            } else if (this.getCenterY() < ball.getY() + 20.0f) {
                                if (i + 1 < hang.theBalls.length) {
                                    if (hang.theBalls[i + 1] == null) {
                                        if (hang.theBalls[i] != null) {
                                            this.attached = true;
                                            this.isMove = false;
                                            this.game.RemoveBallShootedOutList(this);
                                            this.remove();
                                            hang.setBall(i + 1, this);
                                            hang.updateBall(i + 1);
                                            FruitShoot.ballGroup.addActor(this);
                                            this.paraBall = hang.getBall(i + 1);
                                            if (this.gameScene.getSound()) {
                                                this.gameScene.Collision.play();
                                            }
                                        }
                                    }
                                }
                            } else {
                                Gdx.app.log("zqqqeqweqwcxzxczx", "asdasdasd2222");
                            }
                        }
                    }
                }
            }
            // Runs once for each row searched; if no placement has happened yet, paraBall may be
            // null and bungBom then only resets the counters.
            this.bungBom(this.paraBall);
        }
        // Goes upward through hangTren until a row clears or attaches the shot, or until the top
        // row has been checked.
        if (hang.hangTren != null && !this.hasCleared && !this.attached) {
            this.KiemTraVaCham(hang.hangTren);
        }
    }

    /**
     * Inverse flood fill: clears isClear on b and spreads to every neighbour still marked,
     * whatever its id. Seeded from the top row, it unmarks each ball connected to the top, and the
     * balls left marked are the ones xoa drops.
     */
    public void noDelete(final play1 b) {
        if (b != null) {
            b.isClear = false;
            if (b.mrow != null) {
                if (b.chiso > 0 || b.chiso < b.mrow.theBalls.length - 1) {
                    if (b.chiso > 0) {
                        if (b.mrow.theBalls[b.chiso - 1] != null && b.mrow.theBalls[b.chiso - 1].isClear) {
                            this.noDelete(b.mrow.theBalls[b.chiso - 1]);
                        }
                    }
                    if (b.chiso < b.mrow.theBalls.length - 1) {
                        if (b.mrow.theBalls[b.chiso + 1] != null && b.mrow.theBalls[b.chiso + 1].isClear) {
                            this.noDelete(b.mrow.theBalls[b.chiso + 1]);
                        }
                    }
                }
                if (b.mrow.hangTren != null) {
                    if (!b.mrow.is10) {
                        if (b.mrow.hangTren.theBalls[b.chiso] != null && b.mrow.hangTren.theBalls[b.chiso].isClear) {
                            this.noDelete(b.mrow.hangTren.theBalls[b.chiso]);
                        }
                        if (b.mrow.hangTren.theBalls[b.chiso + 1] != null && b.mrow.hangTren.theBalls[b.chiso + 1].isClear) {
                            this.noDelete(b.mrow.hangTren.theBalls[b.chiso + 1]);
                        }
                    } else {
                        if (b.chiso > 0) {
                            if (b.mrow.hangTren.theBalls[b.chiso - 1] != null && b.mrow.hangTren.theBalls[b.chiso - 1].isClear) {
                                this.noDelete(b.mrow.hangTren.theBalls[b.chiso - 1]);
                            }
                        }
                        if (b.chiso < b.mrow.theBalls.length - 1) {
                            if (b.mrow.hangTren.theBalls[b.chiso] != null && b.mrow.hangTren.theBalls[b.chiso].isClear) {
                                this.noDelete(b.mrow.hangTren.theBalls[b.chiso]);
                            }
                        }
                    }
                }
                if (b.mrow.hangDuoi != null) {
                    if (!b.mrow.is10) {
                        if (b.mrow.hangDuoi.theBalls[b.chiso] != null && b.mrow.hangDuoi.theBalls[b.chiso].isClear) {
                            this.noDelete(b.mrow.hangDuoi.theBalls[b.chiso]);
                        }
                        if (b.mrow.hangDuoi.theBalls[b.chiso + 1] != null && b.mrow.hangDuoi.theBalls[b.chiso + 1].isClear) {
                            this.noDelete(b.mrow.hangDuoi.theBalls[b.chiso + 1]);
                        }
                    } else {
                        if (b.chiso > 0) {
                            if (b.mrow.hangDuoi.theBalls[b.chiso - 1] != null && b.mrow.hangDuoi.theBalls[b.chiso - 1].isClear) {
                                this.noDelete(b.mrow.hangDuoi.theBalls[b.chiso - 1]);
                            }
                        }
                        if (b.chiso < b.mrow.theBalls.length - 1) {
                            if (b.mrow.hangDuoi.theBalls[b.chiso] != null && b.mrow.hangDuoi.theBalls[b.chiso].isClear) {
                                this.noDelete(b.mrow.hangDuoi.theBalls[b.chiso]);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sweeps row para and then every row above it through hangTren. With bool false it destroys
     * marked balls and marks all survivors; with bool true it sets the marked balls falling. Empty
     * rows are unlinked along the way.
     */
    public void xoa(final theCot para, final Boolean bool) {
        if (para != null) {
            if (para.theBalls != null) {
                for (int j = 0; j < para.theBalls.length; ++j) {
                    // Drop pass: the ball leaves the grid slot and mrow but stays an actor; act
                    // then moves it down because isDrop is set.
                    if (bool && para.theBalls[j] != null) {
                        if (para.theBalls[j].isClear) {
                            final play1 dropped = para.theBalls[j];
                            para.theBalls[j].mrow = null;
                            para.theBalls[j] = null;
                            ++this.dropScore;
                            dropped.isDrop = true;
                        }
                    }
                    // Clear pass: marked balls burst into debris and are removed; unmarked
                    // survivors are marked so the later noDelete pass can unmark only the
                    // connected ones.
                    if (!bool && para.theBalls[j] != null) {
                        if (para.theBalls[j].isClear) {
                            this.hasCleared = true;
                            for (int i = 0; i < 6; ++i) {
                                // Six debris pieces, each with a region named by id, "a" and a
                                // random digit from 1 to 3; for id 3 this gives "3a1", "3a2" or
                                // "3a3".
                                this.dsBall = new DestroyBall(para.theBalls[j].getCenterX(), para.theBalls[j].getCenterY(), this.gameScene.atlas.findRegion(para.theBalls[j].id + "a" + (new Random().nextInt(3) + 1)));
                                FruitShoot.ballShotGroup.addActor(this.dsBall);
                            }
                            // Power-up flags are raised only outside the Pass state, so clearing
                            // the board to pass does not trigger them.
                            if (this.gameScene.gameState != GameScene.GameState.Pass) {
                                if (para.theBalls[j].up_Animation) {
                                    play1.len = true;
                                    if (this.gameScene.getSound()) {
                                        this.gameScene.EggEffect.play();
                                    }
                                }
                                if (para.theBalls[j].pause_Animation) {
                                    play1.dung = true;
                                    if (this.gameScene.getSound()) {
                                        this.gameScene.EggEffect.play();
                                    }
                                }
                            }
                            para.theBalls[j].mrow = null;
                            para.theBalls[j].remove();
                            if (this.gameScene.getSound()) {
                                this.gameScene.EggBreak.play();
                            }
                            // ShowScore must read the centre before the slot is nulled on the next
                            // line.
                            this.game.ShowScore(para.theBalls[j].getCenterX(), para.theBalls[j].getCenterY());
                            para.theBalls[j] = null;
                        } else {
                            // Marks this survivor so the drop pass can unmark it with noDelete if
                            // it still connects to the top row.
                            para.theBalls[j].isClear = true;
                        }
                    }
                }
            }
        }
        // A row left with every slot empty is unlinked. mRowBottom moves up to the row above, and
        // every ball in the rows below it is set falling. The top row has no row above, so it
        // stays even when empty.
        if (para != null) {
            int empty = 0;
            final theCot rowAbove = para.hangTren;
            for (int j = 0; j < para.theBalls.length; ++j) {
                if (para.theBalls[j] == null) {
                    ++empty;
                }
            }
            // Example: a row of 10 slots with all 10 null and a row above it is unlinked; a top
            // row that is empty stays, because rowAbove is null.
            if (empty == para.theBalls.length && rowAbove != null) {
                this.game.mRowBottom = rowAbove;
                this.xoaHangDuoi(para);
                rowAbove.hangDuoi = null;
            }
            // The recursion stops when rowAbove is null, i.e. after the top row is processed.
            this.xoa(rowAbove, bool);
        }
    }

    /**
     * Marks as falling every ball in all rows below para, walking down through hangDuoi; para
     * itself is not touched.
     */
    public void xoaHangDuoi(final theCot para) {
        if (para.hangDuoi != null) {
            final theCot rowBelow = para.hangDuoi;
            for (int j = 0; j < rowBelow.theBalls.length; ++j) {
                if (rowBelow.theBalls[j] != null) {
                    rowBelow.theBalls[j].isDrop = true;
                }
            }
        }
        if (para.hangDuoi != null) {
            this.xoaHangDuoi(para.hangDuoi);
        }
    }

    /**
     * Centre-based setters and getters convert between the actor's bottom-left position and its
     * centre using the current size.
     */
    public void setCenterX(final float x) {
        this.setX(x - this.getWidth() / 2.0f);
    }

    public void setCenterY(final float y) {
        this.setY(y - this.getHeight() / 2.0f);
    }

    public float getCenterX() {
        return this.getX() + this.getWidth() / 2.0f;
    }

    /**
     * Resolves a placement: flood-fills from paraBall, then scores and destroys the group if it
     * has at least three balls, and finally drops every ball no longer connected to the top row.
     * The clear pass must run before the connectivity pass, because it is what marks the
     * survivors.
     */
    public void bungBom(final play1 paraBall) {
        this.clearnCount = 0;
        this.dropScore = 0;
        if (paraBall != null) {
            this.yesDelete(paraBall);
            // One or two matches do not clear: the marks are rolled back so they are not taken for
            // unconnected balls later.
            if (this.clearnCount <= 2) {
                this.noDelete(paraBall);
            }
            if (this.clearnCount >= 3) {
                // Each cleared ball is worth 30, so a group of 4 adds 120 to the shared score.
                play1.score += this.clearnCount * 30;
                paraBall.remove();
                this.xoa(this.game.mRowBottom, false);
            }
            // The connectivity pass runs after every placement, even when nothing was cleared;
            // every ball the top row reaches is unmarked, and xoa(true) drops whatever is still
            // marked.
            if (this.game.mRowTop != null && this.game.mRowTop.theBalls != null) {
                for (int i = 0; i < this.game.mRowTop.theBalls.length; ++i) {
                    if (this.game.mRowTop.theBalls[i] != null) {
                        this.noDelete(this.game.mRowTop.theBalls[i]);
                    }
                }
                this.xoa(this.game.mRowBottom, true);
            }
        }
    }

    public float getCenterY() {
        return this.getY() + this.getHeight() / 2.0f;
    }

    /**
     * Places the actor so that its centre lands on x, y.
     */
    public void setPositionCenter(final float x, final float y) {
        this.setPosition(x - this.getWidth() / 2.0f, y - this.getHeight() / 2.0f);
    }

    /**
     * Set on balls cut loose from the grid; act then moves them down until they are removed.
     */
    public boolean isDrop;
    public boolean isSocola;

    /**
     * Draws the ball and any power-up overlay, and only while the actor's x and y are both
     * positive.
     */
    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (this.textR != null && this.getX() > 0.0f && this.getY() > 0.0f) {
            batch.draw(this.textR, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(), this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
        }
        if (this.upTR != null && this.getX() > 0.0f && this.getY() > 0.0f) {
            // Up overlay: drawn at the centre minus 15 on each axis, at half the ball size (32 by
            // 30.5); the pause overlay below uses size / 2.5 (25.6 by 24.4).
            batch.draw(this.upTR, this.getCenterX() - 15.0f, this.getCenterY() - 15.0f, this.getOriginX(), this.getOriginY(), this.getWidth() / 2.0f, this.getHeight() / 2.0f, this.getScaleX(), this.getScaleY(), this.getRotation());
        }
        if (this.pauseTR != null && this.getX() > 0.0f && this.getY() > 0.0f) {
            batch.draw(this.pauseTR, this.getCenterX() - 15.0f, this.getCenterY() - 15.0f, this.getOriginX(), this.getOriginY(), this.getWidth() / 2.5f, this.getHeight() / 2.5f, this.getScaleX(), this.getScaleY(), this.getRotation());
        }
    }

    float timeUp;
    /**
     * Time spent with the bottom row under lineY, at 30 units per second; at over 150, i.e. about
     * 5 seconds, the game is over.
     */
    public float time;
    /**
     * Blink clock: a resting ball is hidden from 0.1 s to 0.3 s of each 0.3 s cycle.
     */
    float timeVisible;

    /**
     * Per-frame update. It runs the danger timer and blinking while the bottom row is under lineY,
     * moves falling balls, moves and bounces shots, and advances the power-up overlays. Every ball
     * runs the shared checks, so game.speedDrop and the game-over state are written once per ball
     * each frame.
     */
    @Override
    public void act(final float delta) {
        super.act(delta);
        if (this.gameScene.gameState == GameScene.GameState.Init) {
            this.time = 0.0f;
        }
        if (this.gameScene.gameState == GameScene.GameState.Play) {
            // When the bottom row's dy is under game.lineY, the row stops sinking (speedDrop 0)
            // and the timer runs; otherwise speedDrop is restored to 0.2 and the timer resets.
            if (this.game.mRowBottom.dy < this.game.lineY) {
                this.time += 30.0f * delta;
                this.game.speedDrop = 0.0f;
                this.timeVisible += delta;
                // Blinking applies only to resting balls whose y is between 240 and lineY.
                if (this.timeVisible >= 0.1f && !this.isMove && !this.isDrop && this.getY() < this.game.lineY && this.getY() > 240.0f) {
                    this.setVisible(false);
                }
                if (this.timeVisible >= 0.3f && !this.isMove && !this.isDrop && this.getY() < this.game.lineY && this.getY() > 240.0f) {
                    this.setVisible(true);
                    this.timeVisible = 0.0f;
                }
                if (this.time > 150.0f) {
                    this.gameScene.gameState = GameScene.GameState.GameOver;
                }
            } else {
                this.setVisible(true);
                this.time = 0.0f;
                this.game.speedDrop = 0.2f;
            }
        }
        if (this.isDrop) {
            // Falls at 500 units per second; below y 200 the ball plays the break sound, raises
            // its power-up flag and removes itself.
            this.setPosition(this.getX(), this.getY() - 500.0f * delta);
            if (this.getY() < 200.0f) {
                if (this.gameScene.getSound()) {
                    this.gameScene.EggBreak.play();
                }
                if (this.gameScene.gameState != GameScene.GameState.Pass) {
                    if (this.up_Animation) {
                        play1.len = true;
                    }
                    if (this.pause_Animation) {
                        play1.dung = true;
                    }
                }
                this.remove();
            }
        }
        if (this.isMove) {
            this.setPositionCenter(this.getCenterX() + this.vx * delta, this.getCenterY() + this.vy * delta);
            // Bounce example: a centre at 610 puts the right edge at 642 > 630, so the centre is
            // set to 598 and vx flips sign.
            if (this.getCenterX() + this.banKinh > this.right) {
                this.setCenterX(this.right - this.banKinh);
                this.vx *= -1.0f;
            } else if (this.getCenterX() - this.banKinh < this.left) {
                this.setCenterX(this.left + this.banKinh);
                this.vx *= -1.0f;
            }
            // The collision search always starts from the current bottom row; KiemTraVaCham walks
            // upward from there.
            this.KiemTraVaCham(this.game.mRowBottom);
        }
        // Overlay frames loop with their own timers; balls with id 20 never get an overlay frame.
        if (this.id != 20) {
            if (this.up_Animation) {
                this.animationUpTime += delta;
                this.upTR = this.up.getKeyFrame(this.animationUpTime, true);
            }
            if (this.pause_Animation) {
                this.animationPauseTime += delta;
                this.pauseTR = this.pause.getKeyFrame(this.animationPauseTime, true);
            }
        }
    }
}
