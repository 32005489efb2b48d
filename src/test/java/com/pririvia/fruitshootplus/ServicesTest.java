/*
 * Tests the ranking and more-apps screens without a server. FakeNet replaces Gdx.net with a
 * Mockito mock that records each request and hands canned answers to its listener. texts reads
 * every Label on the stage, and pressAndWait presses a button, waits 3.3 s and reads what is
 * shown.
 */
package com.pririvia.fruitshootplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

/** The ranking and more-apps screens against answers handed to Gdx.net's listener. */
public class ServicesTest
{
	/**
	 * A Gdx.net whose requests get the body (and status, 200 unless given) of each matching answer, on a
	 * network thread when offThread is set, or fail while answers is null.
	 */
	static class FakeNet
	{
		final Net net = mock(Net.class);
		final List<Net.HttpRequest> sent = new ArrayList<Net.HttpRequest>();
		String[][] answers;
		boolean offThread;

		FakeNet()
		{
			// Each request is recorded before it is answered, so sent also lists requests that
			// fail.
			doAnswer(inv -> {
				Net.HttpRequest req = inv.getArgument(0);
				Net.HttpResponseListener listener = inv.getArgument(1);
				sent.add(req);
				if (answers == null)
				{
					listener.failed(new IOException("no answer"));
					return null;
				}
				for (String[] a : answers)
					if ((req.getUrl() + "?" + req.getContent()).contains(a[0]))
					{
						Net.HttpResponse res = mock(Net.HttpResponse.class);
						// A third entry sets the status code; for example, busy with 503.
						when(res.getStatus()).thenReturn(new HttpStatus(a.length > 2 ? Integer.parseInt(a[2]) : 200));
						when(res.getResultAsString()).thenReturn(a[1]);
						// With offThread the listener runs on a new thread, which is joined before
						// returning; otherwise it runs on the caller's thread. Either way,
						// sendHttpRequest returns only after the listener has finished.
						Thread answer = new Thread(() -> listener.handleHttpResponse(res));
						if (offThread)
						{
							answer.start();
							answer.join();
						}
						else
							answer.run();
					}
				return null;
			}).when(net).sendHttpRequest(any(Net.HttpRequest.class), any(Net.HttpResponseListener.class));
			// Each new FakeNet replaces Gdx.net, so the newest one answers the game.
			Gdx.net = net;
		}
	}

	/**
	 * Two users in server order, expected to appear numbered as 1.Bob and 2.Alice.
	 */
	static final String RANKING = "<DATA><RANKING><USER><NAME>Bob</NAME><LEVEL>30</LEVEL></USER>"
			+ "<USER><NAME>Alice</NAME><LEVEL>12</LEVEL></USER></RANKING></DATA>";

	static List<String> texts(GameHarness h)
	{
		List<String> out = new ArrayList<String>();
		for (Label l : h.find(Label.class))
			out.add(l.getText().toString());
		return out;
	}

	@Test
	public void rankingAsksTheNameCommitsThePlayerAndShowsTheTableWithTheirRow()
	{
		GameHarness h = GameHarness.atMenu();
		h.game.setLevelMax(4);
		FakeNet net = new FakeNet();
		net.answers = new String[][] { { "action=getranking", RANKING }, { "action=commitinfo", "<RESULT>OK</RESULT>" } };
		net.offThread = true;
		// This captures each listener the game passes to the mocked Input, so the test can answer
		// the name prompt itself.
		ArgumentCaptor<Input.TextInputListener> prompt = ArgumentCaptor.forClass(Input.TextInputListener.class);

		h.click(MenuScene.ranking);
		verify(h.input).getTextInput(prompt.capture(), eq("Input your name"), anyString(), anyString());
		// A blank name brings a second prompt, and cancelling that prompt leaves the menu in
		// place.
		prompt.getValue().input("  ");
		verify(h.input, times(2)).getTextInput(prompt.capture(), anyString(), anyString(), anyString());
		prompt.getValue().canceled();
		h.frames(10);
		assertTrue(h.game.getScreen() instanceof MenuScene);

		// The last captured listener then receives a name, and the ranking screen opens at once.
		prompt.getValue().input("Carol");
		assertTrue(h.game.getScreen() instanceof DataGetHost);
		// The ranking request carries id, name and level in its URL, while the commit carries them
		// in its body.
		String ranking = net.sent.get(0).getUrl();
		assertTrue(ranking, ranking.contains("action=getranking") && ranking.contains("id=player-1")
				&& ranking.contains("name=Carol") && ranking.contains("level=4"));
		String commit = net.sent.get(1).getContent();
		assertTrue(commit.contains("action=commitinfo") && commit.contains("id=player-1") && commit.contains("name=Carol")
				&& commit.contains("level=4"));
		// The answer came on another thread, so until a frame runs the waiting label is still
		// shown.
		assertTrue("the answer reaches the stage on the render thread", texts(h).contains("Please Wait..."));
		h.frames(1);
		List<String> shown = texts(h);
		// Each user appears as a numbered name and a level, followed by the player's name and
		// levelMax.
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("1.Bob", "30", "2.Alice", "12", "Carol", "4")));
		assertFalse(shown.contains("Please Wait..."));

		h.pressBack(1);
		h.frames(30);
		h.click(MenuScene.ranking);
		assertTrue(h.game.getScreen() instanceof DataGetHost);
		// Reopening the ranking reuses the stored name, so there is no third prompt.
		verify(h.input, times(2)).getTextInput(any(Input.TextInputListener.class), anyString(), anyString(), anyString());
	}

	/** Presses the button with the given answers (none: the requests fail), then shows the texts 3.3 s later. */
	static List<String> pressAndWait(GameHarness h, FakeNet net, Actor button, String[][] answers) throws Exception
	{
		net.answers = answers;
		h.click(button);
		// The error must not appear at once, only after the wait.
		assertFalse(texts(h).contains("Couldn't load...."));
		// The wait is 3.3 s of real time with no frames, followed by two frames to show the
		// result.
		Thread.sleep(3300);
		h.frames(2);
		return texts(h);
	}

	@Test
	public void rankingShowsTheErrorAndTryAgainAfterAFailedRequestAnErrorStatusOrABadAnswer() throws Exception
	{
		GameHarness h = GameHarness.atMenu();
		// With a name already stored, no prompt is expected.
		h.game.setUsername("Carol");
		FakeNet net = new FakeNet();
		assertTrue(pressAndWait(h, net, MenuScene.ranking, null).contains("Couldn't load...."));
		// Try again is the last child of the ranking group, and it is reused for each retry.
		Actor tryAgain = DataGetHost.groupData.getChildren().peek();
		h.frames(60);
		String[] commit = { "action=commitinfo", "<RESULT>OK</RESULT>" };
		// A 503 status and a body without a ranking each count as a failure, like a failed
		// request.
		assertTrue(pressAndWait(h, net, tryAgain, new String[][] { { "action=getranking", "busy", "503" }, commit })
				.contains("Couldn't load...."));
		assertTrue(pressAndWait(h, net, tryAgain, new String[][] { { "action=getranking", "<DATA></DATA>" }, commit })
				.contains("Couldn't load...."));
		List<String> shown = pressAndWait(h, net, tryAgain, new String[][] { { "action=getranking", RANKING }, commit });
		assertFalse(shown.contains("Couldn't load...."));
		assertTrue(shown.contains("1.Bob"));
	}

	@Test
	public void moreAppsBuildsARowForEachAppWhoseButtonOpensItsStorePage() throws Exception
	{
		// Logos come from a local HTTP server on a port the system picks, since port 0 is asked
		// for.
		HttpServer logos = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final byte[] png = Files.readAllBytes(Paths.get("classes/bg_logo.png"));
		logos.createContext("/", ex -> {
			// A logo larger than MoreApp's 200 KB buffer: the PNG with 300 KB of padding after it.
			byte[] body = ex.getRequestURI().getPath().equals("/big.png") ? Arrays.copyOf(png, 300 * 1024) : png;
			ex.sendResponseHeaders(200, body.length);
			try
			{
				ex.getResponseBody().write(body);
			}
			finally
			{
				ex.close();
			}
		});
		logos.start();
		try
		{
			String logo = "http://127.0.0.1:" + logos.getAddress().getPort() + "/logo.png";
			GameHarness h = GameHarness.atMenu();
			FakeNet net = new FakeNet();
			net.answers = new String[][] { { "hsmoreapp", "<DATA><MOREAPP>"
					+ "<APP><NAME>PuzzleGarden</NAME><linkdown>com.example.garden</linkdown><logolink>" + logo + "</logolink></APP>"
					+ "<APP><NAME>Castle</NAME><linkdown>com.example.castle</linkdown><logolink>" + logo + "</logolink></APP>"
					+ "<APP><NAME>Huge</NAME><linkdown>com.example.huge</linkdown><logolink>" + logo.replace("logo", "big")
					+ "</logolink></APP>"
					+ "</MOREAPP></DATA>" } };
			h.click(MenuScene.moreApp);
			assertTrue(h.game.getScreen() instanceof MoreApp);
			Array<myImageButton> downloads = new Array<myImageButton>();
			// This polls up to 200 frames, 10 ms apart, until two download buttons exist besides
			// the menu's five.
			for (int i = 0; i < 200 && downloads.size < 2; i++)
			{
				Thread.sleep(10);
				h.frames(1);
				downloads = h.find(myImageButton.class);
				// The menu's own myImageButtons may still be on the stage, so they are removed by
				// identity.
				downloads.removeAll(new Array<myImageButton>(new myImageButton[] { MenuScene.play, MenuScene.ranking,
						MenuScene.moreApp, MenuScene.help, MenuScene.about }), true);
			}
			assertEquals(2, downloads.size);
			// PuzzleGarden is shown shortened to PuzzleGa..., while the six-letter Castle is shown
			// whole.
			assertTrue(texts(h).containsAll(java.util.Arrays.asList("PuzzleGa...", "Castle")));
			h.frames(60);
			Label garden = null;
			for (Label l : h.find(Label.class))
				if (l.getText().toString().equals("PuzzleGa..."))
					garden = l;
			// The download button for PuzzleGarden is the one in the same table row as its label.
			int row = ((com.badlogic.gdx.scenes.scene2d.ui.Table) garden.getParent()).getCell(garden).getRow();
			for (myImageButton b : downloads)
				if (((com.badlogic.gdx.scenes.scene2d.ui.Table) b.getParent()).getCell(b).getRow() == row)
					h.click(b);
			// The button opens the store page built from the app's linkdown id.
			verify(net.net).openURI("https://play.google.com/store/apps/details?id=com.example.garden");
			assertFalse(texts(h).contains("Huge"));
			// No other thread may still be running MoreApp code once the oversized logo's row is
			// dropped.
			assertFalse("the too-large logo's download ends", downloading());
		}
		finally
		{
			// The server stops in finally, so a failed assert does not leave it listening.
			logos.stop(0);
		}
	}

	/** Whether a thread other than this one is still running MoreApp's code, 2 s at the most. */
	static boolean downloading() throws InterruptedException
	{
		// Stacks are checked up to 200 times, 10 ms apart. true means another thread was still in
		// MoreApp after about 2 s.
		for (int i = 0; i < 200; i++)
		{
			boolean busy = false;
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
				for (StackTraceElement e : t.getValue())
					busy |= t.getKey() != Thread.currentThread() && e.getClassName().startsWith(MoreApp.class.getName());
			if (!busy)
				return false;
			Thread.sleep(10);
		}
		return true;
	}

	@Test
	public void moreAppsShowsTheErrorAndTryAgainAfterAFailedRequestAnErrorStatusOrABadAnswer() throws Exception
	{
		GameHarness h = GameHarness.atMenu();
		FakeNet net = new FakeNet();
		assertTrue(pressAndWait(h, net, MenuScene.moreApp, null).contains("Couldn't load...."));
		// Try again is the last child of MoreApp's group, and it is reused for each retry.
		Actor tryAgain = MoreApp.moreApp.getChildren().peek();
		h.frames(60);
		assertTrue(pressAndWait(h, net, tryAgain, new String[][] { { "hsmoreapp", "busy", "503" } }).contains("Couldn't load...."));
		assertTrue(pressAndWait(h, net, tryAgain, new String[][] { { "hsmoreapp", "<DATA></DATA>" } }).contains("Couldn't load...."));
		// Three presses made exactly three requests, one each.
		assertEquals(3, net.sent.size());
		// An empty list takes the spinner away and shows no error.
		List<String> shown = pressAndWait(h, net, tryAgain, new String[][] { { "hsmoreapp", "<DATA><MOREAPP></MOREAPP></DATA>" } });
		assertFalse(shown.contains("Couldn't load...."));
		assertFalse(shown.contains("Please Wait..."));
	}
}
