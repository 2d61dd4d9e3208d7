/*
 * Runs Request objects from RequestFactory against a local HttpServer, recording the body and
 * Content-Type each handler receives. The indicator and listener callbacks are logged into events.
 * The three endpoints answer success JSON, JSON with the error flag set, and HTTP 500. Each test
 * checks the callback order: show, started, hide, one outcome, then completed.
 */
package com.seltarex.remote;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.seltarex.remote.exception.RemoteException;
import com.seltarex.remote.parameters.ApiParameters;
import com.seltarex.remote.parameters.EmptyParameters;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestTest {

	/**
	 * The "/ok" answer fills the value field from its "value" key.
	 */
	public static class ValueResult extends Result {
		String value;
	}

	private HttpServer server;
	private final List<String> events = new ArrayList<String>();
	/**
	 * These fields are volatile because the server's handler thread writes them while the test
	 * thread reads them.
	 */
	private volatile String receivedBody;
	private volatile String receivedType;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free loopback port, which run reads back from getAddress.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		serve("/ok", 200, "{\"value\":\"sí\"}");
		serve("/error", 200, "{\"error\":true,\"errorCode\":7,\"errorMessage\":\"bad token\"}");
		serve("/broken", 500, "{}");
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void serve(String path, final int status, final String answer) {
		server.createContext(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				receivedType = exchange.getRequestHeaders().getFirst("Content-Type");
				// The whole request body is read before answering, so an empty POST is recorded as
				// "".
				receivedBody = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
				byte[] bytes = answer.getBytes("UTF-8");
				// The content length is the UTF-8 byte count, not the string length: "sí" is 2
				// characters but 3 bytes.
				exchange.sendResponseHeaders(status, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
	}

	/**
	 * Runs the request and waits until its listener has completed on the main looper.
	 */
	private void run(String path, ApiParameters parameters) throws InterruptedException {
		String host = "http://127.0.0.1:" + server.getAddress().getPort();
		Request<ValueResult> request = new RequestFactory(RuntimeEnvironment.getApplication(), host)
				.createRequest(ValueResult.class, path, parameters);
		request.setIndicator(new Indicator() {
			@Override public void show() { events.add("show"); }
			@Override public boolean isShown() { return false; }
			@Override public void hide() { events.add("hide"); }
		});
		request.addRequestListener(new LoggingRequestListener<ValueResult>() {
			@Override public void onStarted() { events.add("started"); }
			@Override public void onSuccess(ValueResult result) { events.add("success " + result.value); }
			@Override public void onRemoteException(RemoteException e) { events.add("remote " + e.getErrorCode() + " " + e.getMessage()); }
			@Override public void onException(Request<ValueResult> r, Exception e) { events.add("exception"); }
			@Override public void onCompleted() { events.add("completed"); }
		});
		request.execute();
		long deadline = System.currentTimeMillis() + 10000;
		// Listener callbacks arrive on the main looper, so it is idled in 5 ms steps until
		// "completed" is logged or 10 s pass. Running out of time does not fail here; the
		// assertions on events do.
		while (!events.contains("completed") && System.currentTimeMillis() < deadline) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(5);
		}
	}

	@Test
	public void successPostsFormAndReadsAnswer() throws Exception {
		run("/ok", new ApiParameters().add("level", 3).add("features[]", "a b").add("features[]", "ñ"));
		// The form body shows the encoding: "features[]" becomes features%5B%5D, the space becomes
		// "+", and "ñ" becomes its UTF-8 bytes %C3%B1. Repeated keys are all kept, in the order
		// they were added.
		assertEquals("level=3&features%5B%5D=a+b&features%5B%5D=%C3%B1", receivedBody);
		assertEquals("application/x-www-form-urlencoded; charset=UTF-8", receivedType);
		assertEquals(Arrays.asList("show", "started", "hide", "success sí", "completed"), events);
	}

	@Test
	public void errorFlagGivesRemoteException() throws Exception {
		// EmptyParameters posts an empty body. The error flag in a 200 answer becomes a
		// RemoteException carrying errorCode 7 and errorMessage "bad token".
		run("/error", new EmptyParameters());
		assertEquals("", receivedBody);
		assertEquals(Arrays.asList("show", "started", "hide", "remote 7 bad token", "completed"), events);
	}

	@Test
	public void httpFailureGivesException() throws Exception {
		// A 500 status ends in onException, not in a remote error, and the indicator and completed
		// callbacks still run.
		run("/broken", new EmptyParameters());
		assertEquals(Arrays.asList("show", "started", "hide", "exception", "completed"), events);
	}
}
