/*
 * Builds a ranking screen on the shared main stage, fetches the ranking from a web service and
 * shows it as tables, with a spinner while waiting and an error label with a retry button on
 * failure. The constructor creates the actors and textures, slides the group in and calls getData.
 * getData, which the retry button also calls, resets the view and sends two requests whose
 * callbacks change the actors on the render thread. Actors and textures are static, so the static
 * removeall can free them without an instance.
 */
package com.pririvia.fruitshootplus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class DataGetHost extends BaseScene {
	GameScene game;
	public static Group groupData;
	static Texture bgScene1;
	static Texture bgScene2;
	static Texture bgScene3;

	private float time1;
	private boolean motlan;
	private LabelStyle style1;
	private static BitmapFont font;
	/**
	 * Static so removeall can reach them; each constructor call replaces them, and removeall nulls
	 * these actor fields after detaching them.
	 */
	private static Label error, waiting;
	private static Image imgScene1, loadingHost, imgScene2, imgScene3;
	private static myImageButton try_again;

	/**
	 * Disposes the textures and font and detaches each actor. The retry button's two textures are
	 * reached only through its style, so imageUp and imageDown must be TextureRegionDrawable or
	 * the casts throw.
	 */
	public static void removeall() {
		if (bgScene2 != null) {
			bgScene2.dispose();
		}
		if (bgScene3 != null) {
			bgScene3.dispose();
		}
		if (loadingHost != null) {
			loadingHost.remove();
			loadingHost = null;
		}
		if (font != null) {
			font.dispose();
		}
		if (error != null) {
			error.remove();
			error = null;
		}
		if (bgScene1 != null) {
			bgScene1.dispose();
		}
		if (imgScene1 != null) {
			imgScene1.remove();
			imgScene1 = null;
		}
		if (waiting != null) {
			waiting.remove();
			waiting = null;
		}
		if (try_again != null) {
			((TextureRegionDrawable) try_again.getStyle().imageUp).getRegion().getTexture().dispose();
			((TextureRegionDrawable) try_again.getStyle().imageDown).getRegion().getTexture().dispose();
			try_again.remove();
			try_again = null;
		}
		if (imgScene2 != null) {
			imgScene2.remove();
			imgScene2 = null;
		}
		if (imgScene3 != null) {
			imgScene3.remove();
			imgScene3 = null;
		}

	}

	public DataGetHost(GameScene game) {
		super(game);
		this.game = game;
		// Input goes to the main stage so the retry button's click listener gets touches.
		Gdx.input.setInputProcessor(this.game.mainStage);
		groupData = new Group();

		font = this.game.loadFont("fonts/barmeneb.ttf", 40);
		style1 = new LabelStyle(font, new Color(1, 1, 1, 1));
		loadingHost = new Image(game.atlas.findRegion("waiting"));
		// With the origin at the centre, the endless -360 degree turn every 0.2 seconds spins the
		// image in place rather than around its corner.
		loadingHost.setOrigin(loadingHost.getWidth() / 2,
				loadingHost.getHeight() / 2);
		loadingHost.addAction(Actions.forever(Actions.rotateBy(-360, 0.2f)));
		waiting = new Label("Please Wait...", style1);
		// Centred across the screen and 50 units below the vertical centre, under the spinner
		// centred on the next lines.
		waiting.setPosition(this.game.Scene_Width / 2f - waiting.getWidth() / 2,
				this.game.Scene_Height / 2f - waiting.getHeight() / 2 - 50);
		loadingHost.setPosition(this.game.Scene_Width / 2f
				- loadingHost.getWidth() / 2, this.game.Scene_Height / 2f
				- loadingHost.getHeight() / 2);
		bgScene1 = new Texture("images/ranking/rankingBG.png");
		bgScene2 = new Texture("images/ranking/ranking_bg.jpg");
		bgScene3 = new Texture("images/ranking/ranking_title.png");
		imgScene1 = new Image(bgScene1);
		imgScene2 = new Image(bgScene2);
		imgScene3 = new Image(bgScene3);
		imgScene3.setPosition(this.game.Scene_Width - imgScene3.getWidth(),
				this.game.Scene_Height - imgScene3.getHeight());
		// Both textures are created inline with no field of their own; removeall frees them
		// through the button's style.
		try_again = new myImageButton(new TextureRegion(new Texture(
				"images/ranking/button_tryagain_touch.png")), new TextureRegion(
				new Texture("images/ranking/button_tryagain.png")));
		error = new Label("Couldn't load....", style1);

		groupData.addActor(imgScene2);
		groupData.addActor(imgScene3);
		groupData.addActor(imgScene1);
		groupData.addActor(loadingHost);
		// The group starts one screen width to the left, moves to the origin in 0.7 seconds, then
		// runs a 0.3 second fade-in.
		groupData.setPosition(-this.game.Scene_Width, 0);
		groupData.addAction(Actions.sequence(
				Actions.moveTo(0, 0, 0.7f), Actions.fadeIn(0.3f)));
		try_again.setPosition(this.game.Scene_Width / 2f
				- try_again.getWidth() / 2, this.game.Scene_Height / 2f
				- try_again.getHeight() / 2);
		try_again.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				getData();
				super.clicked(event, x, y);
			}
		});
		this.game.mainStage.addActor(groupData);
		getData();
	}

	public void getData() {
		// Re-adding is harmless if the spinner and label are already in the group, since addActor
		// first takes an actor from its old parent; removing the button and error undoes a
		// previous failure view.
		groupData.addActor(loadingHost);
		groupData.addActor(waiting);
		try_again.remove();
		error.remove();

		String id = game.ID;
		String userName = game.getUsername();
		int level = game.getLevelMax();

		HttpRequest httpRankingReq = new HttpRequest(HttpMethods.GET);
		// id and name are URL-encoded, so a name such as a&b is sent as a%26b and stays one
		// parameter; level is an int and needs no encoding.
		httpRankingReq
				.setUrl("http://www.ranking.example/mobile/service?app=hsfruitshoot2&action=getranking&id="
						+ URLEncoder.encode(id, StandardCharsets.UTF_8) + "&name="
						+ URLEncoder.encode(userName, StandardCharsets.UTF_8) + "&level=" + level);
		httpRankingReq.setHeader("Content-Type",
				"application/xml;charset='UTF-8'");

		HttpRequest httpCommitScoreReq = new HttpRequest(HttpMethods.GET);
		httpCommitScoreReq
				.setUrl("http://www.ranking.example/mobile/service");
		httpCommitScoreReq.setHeader("Content-Type",
				"application/xml;charset='UTF-8'");
		// The same fields go into a form-encoded body built by convertHttpParameters instead of
		// the URL, e.g. app=hsfruitshoot2&action=commitinfo&...; HashMap keeps no fixed parameter
		// order.
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("app", "hsfruitshoot2");
		parameters.put("action", "commitinfo");
		parameters.put("id", id);
		parameters.put("name", userName);
		parameters.put("level", String.valueOf(level));
		httpCommitScoreReq.setContent(HttpParametersUtils
				.convertHttpParameters(parameters));

		// The ranking answer reports here; the commit reports only its failure here (see below).
		// A 2xx response with USER entries adds its own tables.
		final HttpResponseListener responseListener = new HttpResponseListener() {

			@Override
			public void handleHttpResponse(HttpResponse httpResponse) {
				// Status and body are read before posting, so the runnable works only from these
				// two final values.
				final HttpStatus status = httpResponse.getStatus();
				final String responseString = httpResponse.getResultAsString();

				// This runs on the network thread, so the actors are changed on the render thread.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						try {
							// Any other status shows the error and the retry button, as a failure does.
							if (status.getStatusCode() >= 200
									&& status.getStatusCode() < 300) {
								loadingHost.remove();
								error.remove();
								try_again.remove();
								waiting.remove();

								XmlReader xml = new XmlReader();
								// Malformed XML or a missing RANKING element throws into the catch below,
								// which shows the error and the retry button.
								Element ele = xml.parse(responseString);
								Element ranking = ele.getChildByName("RANKING");
								Array<Element> userRanking = ranking
										.getChildrenByName("USER");
								Gdx.app.log("", "ok");
								// A 2xx answer whose RANKING has no USER children leaves only the
								// backgrounds, since the spinner, label, error and button were
								// already removed above.
								if (userRanking != null && userRanking.size > 0) {
									showRanking(userRanking);
								}
							} else {
								failed(new GdxRuntimeException("HTTP " + status.getStatusCode()));
							}
						} catch (Exception e) {
							failed(e);
						}
					}
				});
			};

			@Override
			public void failed(Throwable t) {
				// show the error and retry button after a short delay
				Timer.schedule(new Task() {

					@Override
					public void run() {
						loadingHost.remove();
						waiting.remove();
						// Fixed stage coordinates, unlike the centred spinner; the red colour
						// tints the label text.
						error.setPosition(200, 330);
						error.setColor(Color.RED);
						groupData.addActor(error);
						groupData.addActor(try_again);

					}
				}, 3);
			}

			@Override
			public void cancelled() {
			}
		};

		// Both requests run asynchronously, so their responses can arrive in either order. The
		// commit's answer holds no ranking, so only its failure reaches the shared listener.
		Gdx.net.sendHttpRequest(httpRankingReq, responseListener);
		Gdx.net.sendHttpRequest(httpCommitScoreReq, new HttpResponseListener() {
			@Override
			public void handleHttpResponse(HttpResponse httpResponse) {
			}

			@Override
			public void failed(Throwable t) {
				responseListener.failed(t);
			}

			@Override
			public void cancelled() {
			}
		});
	}

	/**
	 * Builds a table with one 50-high row per USER entry, name column 286 wide and level column
	 * 138, at (120, 470), then a second table at (120, 195) for the local player. Each USER needs
	 * NAME and LEVEL children; a missing one throws a NullPointerException that the caller's catch
	 * turns into the failure view.
	 */
	private void showRanking(Array<Element> userRanking) {
		if (userRanking != null && userRanking.size > 0) {
			Table rankingTable = new Table();
			rankingTable.setSize(430, 50);
			rankingTable.columnDefaults(0).width(286);
			rankingTable.columnDefaults(1).width(138);
			rankingTable.setPosition(120, 470);
			for (int i = 0; i < userRanking.size; i++) {
				String name = userRanking.get(i).getChildByName("NAME").getText();
				String level = userRanking.get(i).getChildByName("LEVEL")
						.getText();
				// Long values are cut with an ellipsis: a level of 1234567 shows as 123456..., and
				// a 12-letter name keeps only its first 10 letters.
				if (level.length() > 6) {
					level = level.substring(0, 6) + "...";
				}
				if(name.length() > 10){
					name = name.substring(0,10) + "...";
				}
				// Rows are numbered from 1 in XML order, so the third USER shows as 3.name; the
				// number comes from position, not from LEVEL.
				Label nameLabel = new Label(String.valueOf(i+1) + "." + name, style1);
				nameLabel.setColor(Color.BLACK);
				nameLabel.setSize(60, 60);
				nameLabel.setWidth(286);
				nameLabel.setAlignment(Align.left);
				Label levelLabel = new Label(level, style1);
				levelLabel.setWidth(138);
				levelLabel.setSize(40, 40);
				levelLabel.setAlignment(Align.center);
				rankingTable.add(nameLabel).align(Align.left).height(50);
				rankingTable.add(levelLabel).align(Align.center).height(50);
				levelLabel.setColor(Color.BLACK);
				rankingTable.row();
			}
			groupData.addActor(rankingTable);
			
			Table userTable = new Table();
			userTable.setSize(430, 50);
			userTable.columnDefaults(0).width(286);
			userTable.columnDefaults(1).width(138);
			userTable.setPosition(120, 195);
			Label playerName;
			Label playerLevel;
			// A null or blank user name shows No Name with level 01 instead of getLevelMax(); in
			// both branches the name ends up red.
			if(game.getUsername() != null && !game.getUsername().trim().equals("")){
				playerName = new Label(game.getUsername(), style1);
				playerLevel = new Label(String.valueOf(game.getLevelMax()), style1);
			}else{
				playerName = new Label("No Name", style1);
				playerName.setColor(Color.RED);
				playerLevel = new Label("01", style1);
			}
			playerName.setColor(Color.RED);
			playerName.setWidth(286);
			playerName.setAlignment(Align.left);
			playerLevel.setWidth(138);
			playerLevel.setAlignment(Align.center);
			playerLevel.setColor(Color.RED);
			userTable.add(playerName).align(Align.left).height(50);
			userTable.add(playerLevel).align(Align.center).height(50);
			userTable.row();
			
			
			groupData.addActor(userTable);
			
		}
	}

	@Override
	public void render(float delta) {
		// After more than 0.5 seconds the menu's group is removed and MenuScene.removeall runs
		// once, since motlan then stays true; the group's slide-in takes 0.7 seconds, so the menu
		// goes while it is still moving.
		time1 += Gdx.graphics.getDeltaTime();
		if (time1 > .5f) {
			if (!motlan) {
				time1 = 0;
				motlan = true;
				if (MenuScene.menuGroup != null) {
					MenuScene.menuGroup.remove();
					MenuScene.removeall();
					MenuScene.menuGroup = null;
				}
			}
		}

		super.render(delta);

		// Checked every frame while BACK is held; each such frame replaces this screen with a new
		// MenuScene.
		if (Gdx.input.isKeyPressed(Keys.BACK)) {
			game.setScreen(new MenuScene(game));
			System.gc();
		}

	}
}
