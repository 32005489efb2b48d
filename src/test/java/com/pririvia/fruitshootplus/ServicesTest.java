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
import java.util.List;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

/** The ranking and more-apps screens against answers handed to Gdx.net's listener. */
public class ServicesTest
{
	/** A Gdx.net whose requests get the body of the first matching answer, or fail while answers is null. */
	static class FakeNet
	{
		final Net net = mock(Net.class);
		final List<Net.HttpRequest> sent = new ArrayList<Net.HttpRequest>();
		String[][] answers;

		FakeNet()
		{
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
						when(res.getStatus()).thenReturn(new HttpStatus(200));
						when(res.getResultAsString()).thenReturn(a[1]);
						listener.handleHttpResponse(res);
					}
				return null;
			}).when(net).sendHttpRequest(any(Net.HttpRequest.class), any(Net.HttpResponseListener.class));
			Gdx.net = net;
		}
	}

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
		ArgumentCaptor<Input.TextInputListener> prompt = ArgumentCaptor.forClass(Input.TextInputListener.class);

		h.click(MenuScene.ranking);
		verify(h.input).getTextInput(prompt.capture(), eq("Input your name"), anyString(), anyString());
		prompt.getValue().input("  ");
		verify(h.input, times(2)).getTextInput(prompt.capture(), anyString(), anyString(), anyString());
		prompt.getValue().canceled();
		h.frames(10);
		assertTrue(h.game.getScreen() instanceof MenuScene);

		prompt.getValue().input("Carol");
		assertTrue(h.game.getScreen() instanceof DataGetHost);
		String commit = net.sent.get(1).getContent();
		assertTrue(commit.contains("action=commitinfo") && commit.contains("id=player-1") && commit.contains("name=Carol")
				&& commit.contains("level=4"));
		List<String> shown = texts(h);
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("1.Bob", "30", "2.Alice", "12", "Carol", "4")));
		assertFalse(shown.contains("Please Wait..."));

		h.pressBack(1);
		h.frames(30);
		h.click(MenuScene.ranking);
		assertTrue(h.game.getScreen() instanceof DataGetHost);
		verify(h.input, times(2)).getTextInput(any(Input.TextInputListener.class), anyString(), anyString(), anyString());
	}

	@Test
	public void rankingShowsTheErrorAndTryAgainAfterAFailedRequest() throws Exception
	{
		GameHarness h = GameHarness.atMenu();
		h.game.setUsername("Carol");
		FakeNet net = new FakeNet();
		h.click(MenuScene.ranking);
		h.frames(1);
		assertFalse(texts(h).contains("Couldn't load...."));
		Thread.sleep(3300);
		h.frames(2);
		assertTrue(texts(h).contains("Couldn't load...."));
		Actor tryAgain = DataGetHost.groupData.getChildren().peek();
		net.answers = new String[][] { { "action=getranking", RANKING } };
		h.frames(60);
		h.click(tryAgain);
		assertFalse(texts(h).contains("Couldn't load...."));
		assertTrue(texts(h).contains("1.Bob"));
	}

	@Test
	public void moreAppsBuildsARowForEachAppWhoseButtonOpensItsStorePage() throws Exception
	{
		HttpServer logos = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final byte[] png = Files.readAllBytes(Paths.get("classes/bg_logo.png"));
		logos.createContext("/", ex -> {
			ex.sendResponseHeaders(200, png.length);
			ex.getResponseBody().write(png);
			ex.close();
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
					+ "</MOREAPP></DATA>" } };
			h.click(MenuScene.moreApp);
			assertTrue(h.game.getScreen() instanceof MoreApp);
			Array<myImageButton> downloads = new Array<myImageButton>();
			for (int i = 0; i < 200 && downloads.size < 2; i++)
			{
				Thread.sleep(10);
				h.frames(1);
				downloads = h.find(myImageButton.class);
				downloads.removeAll(new Array<myImageButton>(new myImageButton[] { MenuScene.play, MenuScene.ranking,
						MenuScene.moreApp, MenuScene.help, MenuScene.about }), true);
			}
			assertEquals(2, downloads.size);
			assertTrue(texts(h).containsAll(java.util.Arrays.asList("PuzzleGa...", "Castle")));
			h.frames(60);
			Label garden = null;
			for (Label l : h.find(Label.class))
				if (l.getText().toString().equals("PuzzleGa..."))
					garden = l;
			int row = ((com.badlogic.gdx.scenes.scene2d.ui.Table) garden.getParent()).getCell(garden).getRow();
			for (myImageButton b : downloads)
				if (((com.badlogic.gdx.scenes.scene2d.ui.Table) b.getParent()).getCell(b).getRow() == row)
					h.click(b);
			verify(net.net).openURI("https://play.google.com/store/apps/details?id=com.example.garden");
		}
		finally
		{
			logos.stop(0);
		}
	}

	@Test
	public void moreAppsShowsTheErrorAndTryAgainAfterAFailedRequest() throws Exception
	{
		GameHarness h = GameHarness.atMenu();
		FakeNet net = new FakeNet();
		h.click(MenuScene.moreApp);
		h.frames(1);
		Thread.sleep(3300);
		h.frames(2);
		assertTrue(texts(h).contains("Couldn't load...."));
		Actor tryAgain = MoreApp.moreApp.getChildren().peek();
		h.frames(60);
		h.click(tryAgain);
		assertEquals(2, net.sent.size());
		assertFalse(texts(h).contains("Couldn't load...."));
	}
}
