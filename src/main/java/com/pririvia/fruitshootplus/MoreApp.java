/*
 * Shows a screen that lists other apps, fetched as XML over HTTP, each with a downloaded logo and
 * a download button that opens its store page. The constructor builds the background, title and
 * bottom bars, a spinner, labels and a retry button, then calls getData. The HTTP listener runs
 * off the render thread, so it only fills the parallel name, store id and logo link arrays through
 * readApps and sets the volatile ok flag. render sees that flag once and calls showApps, which
 * starts one getImage thread per app; each thread posts its table row back to the render thread
 * when its logo has loaded. Most resources sit in static fields so the static removeall can
 * dispose them without an instance.
 */
package com.pririvia.fruitshootplus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.XmlReader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MoreApp extends BaseScene {
	/**
	 * Static so removeall, which is static, can reach them; the retry button and labels are also
	 * shared with the listener's failure task.
	 */
	public static Image moreapp_Img_title, moreapp_Img_bottom;
	private static Image moreappImg;
	public static Table container;
	public static Group moreApp;
	private static Texture moreappBg, moreapp_Bg_bottom, moreapp_Bg_title, bg_logo;
	private static Label waiting, error;
	private static Image loadingHost;
	private Table       app;
	static TextureRegion          imageApp2;
	private PagedScrollPane       scroll;
	private static BitmapFont     font;
	private Label.LabelStyle      style1;
	private static myImageButton  try_again;
	static    Array<XmlReader.Element> elementArray;

	public MoreApp(GameScene g){
		super(g);
		game = g;

		// Touches go to mainStage so the retry and download buttons receive clicks.
		Gdx.input.setInputProcessor(game.mainStage);
		moreApp = new Group();

		moreappBg = new Texture("images/moreApp/moreappBg.png");
		moreapp_Bg_bottom = new Texture("images/moreApp/moreappBottom.png");
		moreapp_Bg_title = new Texture("images/moreApp/moreappTop.png");
		moreappImg = new Image(moreappBg);
		moreapp_Img_bottom = new Image(moreapp_Bg_bottom);
		moreapp_Img_title = new Image(moreapp_Bg_title);
		moreApp.addActor(moreappImg);
		moreapp_Img_title.setPosition(0, game.Scene_Height - moreapp_Img_title.getHeight());
		moreapp_Img_bottom.setPosition(0, 0);
		moreapp_Img_title.setTouchable(Touchable.disabled);
		moreapp_Img_bottom.setTouchable(Touchable.disabled);
		moreappImg.setPosition(0, moreapp_Img_title.getY() - moreappImg.getHeight());

		font = game.loadFont("fonts/JandaManateeSolid.ttf", 37);
		loadingHost = new Image(game.atlas.findRegion("waiting"));

		// The origin is at the centre so the endless -360° turn, one every 0.2 s, spins the
		// spinner in place.
		loadingHost.setOrigin(loadingHost.getWidth() / 2, loadingHost.getHeight() / 2);
		loadingHost.addAction(Actions.forever(Actions.rotateBy(-360f, 0.2f))); // rotating
		loadingHost.setPosition(game.Scene_Width / 2 - loadingHost.getWidth() / 2, game.Scene_Height / 2 - loadingHost.getHeight() / 2);

		try_again = new myImageButton(new TextureRegion(new Texture("images/ranking/button_tryagain_touch.png")), new TextureRegion(new Texture(
				"images/ranking/button_tryagain.png")));
		try_again.setPosition(game.Scene_Width / 2 - try_again.getWidth() / 2, game.Scene_Height / 2 - try_again.getHeight() / 2);
		try_again.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// getData shows the spinner again, removes the error label and this button, then
				// sends a new request.
				getData();
				super.clicked(event, x, y);
			}
		});

		style1 = new Label.LabelStyle(font, new Color(0, 0, 0, 1));
		error = new Label("Couldn't load....", style1);
		waiting = new Label("Please Wait...", style1);
		waiting.setPosition(game.Scene_Width / 2 - waiting.getWidth() / 2, game.Scene_Height / 2 - waiting.getHeight() / 2 - 50);

		error.setColor(Color.RED);

		game.mainStage.addActor(moreApp);

		// The pane starts with an empty Image; showApps adds the app table as a page.
		scroll = new PagedScrollPane(new Image());
		scroll.setPageSpacing(0f);
		scroll.setFlingTime(0.1f);

		container = new Table();
		container.setFillParent(true);

		// Stage order is draw order: the group, then the list container, then the title and bottom
		// bars on top. Adding the group again moves it to this position.
		game.mainStage.addActor(moreApp);
		game.mainStage.addActor(container);
		game.mainStage.addActor(moreapp_Img_title);
		game.mainStage.addActor(moreapp_Img_bottom);
		getData();

		bg_logo = new Texture("bg_logo.png");
	}

	/**
	 * Each step is null-checked, so this can run even if the screen was never built. Actors are
	 * removed and their fields set to null.
	 */
	public static void removeall() {
		if (moreappBg != null) {
			moreappBg.dispose();
		}

		if (moreapp_Bg_bottom != null) {
			moreapp_Bg_bottom.dispose();
		}

		if (moreapp_Bg_title != null) {
			moreapp_Bg_title.dispose();
		}

		if (elementArray != null) {
			elementArray.clear();
			elementArray = null;
		}

		if (waiting != null) {
			waiting.remove();
			waiting = null;
		}

		if (moreappImg != null) {
			moreappImg.remove();
			moreappImg = null;
		}

		if (font != null) {
			font.dispose();
		}

		if (bg_logo != null) {
			bg_logo.dispose();
		}

		if (loadingHost != null) {
			loadingHost.remove();
			loadingHost = null;
		}

		if (try_again != null) {
			((TextureRegionDrawable) try_again.getStyle().imageUp).getRegion().getTexture().dispose();
			((TextureRegionDrawable) try_again.getStyle().imageDown).getRegion().getTexture().dispose();
			try_again.remove();
			try_again = null;
		}

		if (error != null) {
			error.remove();
			error = null;
		}

		if (imageApp2 != null) {
			imageApp2 = null;
		}
	}

	/**
	 * Shows the spinner and "Please Wait..." label, hides any earlier error and retry button, and
	 * sends an asynchronous GET.
	 */
	public void getData() {
		moreApp.addActor(loadingHost);
		moreApp.addActor(waiting);
		try_again.remove();
		error.remove();
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
		httpRequest
				.setUrl("http://203.0.113.10/hsmoreapp?os=android&type=xml&id=com.pririvia.fruitshootplus.android");

		httpRequest.setHeader("Content-Type", "application/xml;charset='UTF-8'");

		Net.HttpResponseListener listener = new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				HttpStatus status = httpResponse.getStatus();
				try {
					// Only 2xx codes are parsed; any other status goes to failed with the code in
					// the message.
					if (status.getStatusCode() >= 200 && status.getStatusCode() < 300) {
						String str = httpResponse.getResultAsString();

						XmlReader reader = new XmlReader();
						XmlReader.Element r = reader.parse(str);
						// The reply must hold a MOREAPP child with APP children. If MOREAPP is
						// missing, the null dereference is caught below and treated as a failure.
						// With no APP elements, ok is still set, and showApps builds an empty
						// table.
						elementArray = r.getChildByName("MOREAPP").getChildrenByName("APP");
						if((elementArray != null) && elementArray.size > 0) {
							readApps(elementArray);
						}
						// Set last: render() reads the arrays once it sees the flag.
						ok = true;

					} else {
						failed(new GdxRuntimeException("HTTP " + status.getStatusCode()));
					}
				} catch (Exception e) {
					failed(e);
				}
			}

			// libGDX's Timer runs the task on the render thread after 3 seconds, and only then
			// swaps the spinner for the red error label at (200, 330) and the retry button.
			public void failed(Throwable t) {
				Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						loadingHost.remove();
						waiting.remove();
						error.setPosition(200, 330);
						error.setColor(Color.RED);
						moreApp.addActor(error);
						moreApp.addActor(try_again);
					}
				}, 3);
			}

			@Override
			public void cancelled() {}
		};
		Gdx.net.sendHttpRequest(httpRequest, listener);
	}

	/**
	 * Parallel arrays, indexed in the order of the APP elements.
	 */
	String[] appNames, storeIds, logoLinks;
	Image[]  mangImage;
	int i;
	/**
	 * Volatile because the HTTP thread writes it and render reads it.
	 */
	volatile boolean ok = false;
	boolean  k = false, shown = false;

	/**
	 * Each APP needs NAME, linkdown and logolink children. A missing one throws here, and the
	 * response handler turns that into failed.
	 */
	public void readApps(Array<XmlReader.Element> apps) {
		if((apps != null) && (apps.size > 0)) {
			appNames = new String[apps.size];
			storeIds = new String[apps.size];
			mangImage = new Image[apps.size];
			logoLinks = new String[apps.size];

			for(int i = 0; i < apps.size; ++i) {
				appNames[i] = apps.get(i).getChildByName("NAME").getText();
				storeIds[i] = apps.get(i).getChildByName("linkdown").getText();
				logoLinks[i] = apps.get(i).getChildByName("logolink").getText();
			}

		}
	}

	/**
	 * Downloads and decodes the logo on a new thread. Texture creation and the table change are
	 * posted to the render thread, where GL and scene2d work happens. Rows are added in the order
	 * downloads finish, which can differ from the XML order.
	 */
	public TextureRegion getImage(final String logoLink, final String name, final String storeId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The logo must fit in 1024 * 200 = 204800 bytes.
				byte[] bytes = new byte[1024 * 200];
				int numBytes = download(bytes, logoLink);

				if(numBytes != 0) {
					// Copy into a power-of-two pixmap; the region keeps the original size
					Pixmap pixmap = new Pixmap(bytes, 0, numBytes);
					final int originalWidth = pixmap.getWidth();
					final int originalHeight = pixmap.getHeight();
					// For example, a 100×60 logo is drawn into a 128×64 pixmap, and the region
					// still covers only 0,0 to 100,60.
					final int width = MathUtils.nextPowerOfTwo(pixmap.getWidth());
					final int height = MathUtils.nextPowerOfTwo(pixmap.getHeight());
					final Pixmap potPixmap = new Pixmap(width, height, pixmap.getFormat());
					potPixmap.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(), pixmap.getHeight());
					pixmap.dispose();
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							imageApp2 = new TextureRegion(new Texture(potPixmap), 0, 0, originalWidth, originalHeight);
							potPixmap.dispose();

							final myImageButton buttonDownload = new myImageButton(new TextureRegion(new Texture(
									"images/moreApp/moreapp_b_download.png")), new TextureRegion(new Texture(
									"images/moreApp/moreapp_b_download_touch.png")));
							// Each row holds the logo at 90×90, the name, and a 130×130 download
							// button, then row() ends it.
							app.add(new Image(imageApp2)).width(90).height(90).align(Align.center | Align.bottom).padLeft(10);
							app.add(new Label(name, style1));
							app.add(buttonDownload).width(130).height(130).align(Align.center);
							buttonDownload.addListener(new ClickListener() {
								public void clicked(InputEvent event, float x, float y) {
									super.clicked(event, x, y);
									// The store page address is built from the app's linkdown id.
									Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + storeId);
								}
							});
						
							app.row();
						}
					});
					if(imageApp2 != null) {
						k = true;
					}
				}
			}

			// Returns the number of bytes read, or 0 on any exception or on a logo longer than the
			// buffer. The caller treats 0 as "no logo" and adds no row. For example, once offset
			// reaches 204800, read returns 0, and a single extra read decides whether the stream
			// has ended.
			private int download(byte[] out, String url) {
				InputStream in = null;
				try {
					HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
					conn.setDoInput(true);
					conn.setDoOutput(false);
					conn.setUseCaches(true);
					conn.connect();
					in = conn.getInputStream();

					int offset = 0;
					while (true) {
						int length = in.read(out, offset, out.length - offset);
						if(length == -1) {
							break;
						}
						// The buffer is full: unless the logo ends there, it is too large and is not shown.
						if(length == 0) {
							return in.read() == -1 ? offset : 0;
						}
						offset += length;
					}
					return offset;
				} catch (Exception e) {
					return 0;
				} finally {
					StreamUtils.closeQuietly(in);
				}
			}
		}).start();
		return imageApp2;

	}

	/**
	 * Builds the table with columns 100, 200 and 200 wide at (50, 470), starts one logo download
	 * per app, and puts the table in the scroll pane right away, so rows appear later as logos
	 * arrive.
	 */
	public void showApps() {

		app = new Table();

		app.columnDefaults(0).width(100);
		app.columnDefaults(1).width(200);
		app.columnDefaults(2).width(200);
		app.setPosition(50, 470);
		for(i = 0; appNames != null && i < appNames.length; i++) {
			String name = appNames[i];
			String storeId = storeIds[i];
			
			// A 12-character name keeps its first 8 characters followed by "...".
			if(name.length() > 8) {
				name = name.substring(0, 8) + "...";
			}
			String logoLink = logoLinks[i];
			getImage(logoLink, name, storeId);

		}
		scroll.addPage(app);
		container.add(scroll);
		loadingHost.remove(); // loadingHost dissappearing
		waiting.remove();
	}

	private float time1;
	private boolean motlan;

	@Override
	public void render(float delta) {
		super.render(delta);

		// The Back key opens a new MenuScene.
		if(Gdx.input.isKeyPressed(Input.Keys.BACK)) {
			game.setScreen(new MenuScene(game));
			System.gc();

		}
		// shown makes sure showApps runs only once per screen, even though ok stays true.
		if(ok&&!shown){
			shown= true;
			showApps();
		}
		
		time1 += Gdx.graphics.getDeltaTime();
		// On the first frame after more than 0.3 s of accumulated time, and only once because of
		// motlan, this tears down the menu's static group if it still exists.
		if((time1 > 0.3f) && !motlan) {
			time1 = 0f;
			motlan = true;
			if(MenuScene.menuGroup != null){
				MenuScene.removeall();
				MenuScene.menuGroup.remove();
				MenuScene.menuGroup = null;
			}
		}

	}
}
