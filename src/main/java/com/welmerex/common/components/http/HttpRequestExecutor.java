/*
 * Sends one HttpRequest as a POST through a client from the factory and collects the reply into an
 * HttpResult. The request's timeouts are given in seconds and multiplied by 1000, so 30 becomes
 * 30000 ms. The body bytes go out through a ProgressHttpEntity that reports upload progress. The
 * response body is read fully into memory while download progress is reported.
 */
package com.welmerex.common.components.http;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.ByteArrayBuffer;

public class HttpRequestExecutor {
	HttpClient client;

	HttpClientFactory clientFactory;
	HttpRequest request;
	ProgressHttpEntity requestEntity;
	InputStream responseStream;

	HttpRequestExecutor(HttpClientFactory clientFact, HttpRequest httpRequest) {
		clientFactory = clientFact;
		request = httpRequest;
	}

	public HttpResult execute() throws IOException {
		return this.executeWithProgress(null, null);
	}

	public HttpResult executeWithProgress(ProgressListener reqListener,
			ProgressListener respListener) throws IOException {
		try {
			client = clientFactory.createClient();
			client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT,
					(request.connectTimeout) * 1000);
			client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT,
					(request.socketTimeout) * 1000);

			final HttpPost request4Send = new HttpPost(this.request.url);
			// Overrides the factory-wide expect-continue setting, so the body is sent without
			// waiting for a 100 Continue reply.
			request4Send.getParams().setBooleanParameter(
					HttpProtocolParams.USE_EXPECT_CONTINUE, false);

			requestEntity = new ProgressHttpEntity(
					this.request.body.content, reqListener);
			// The octet-stream type is set only when the body carries a non-empty url; otherwise
			// the entity has no content type.
			if (this.request.body.url != null
					&& this.request.body.url.length() > 0)
				requestEntity.setContentType("application/octet-stream");

			request4Send.setEntity(requestEntity);

			final HttpResponse response = client.execute(request4Send);
			final HttpResult httpResult = new HttpResult();
			httpResult.statusCode = response.getStatusLine().getStatusCode();
			httpResult.reasonPhrase = response.getStatusLine()
					.getReasonPhrase();
			httpResult.body = new ResponseBody();

			final HttpEntity entity = response.getEntity();
			// A response without an entity leaves the body's bytes null.
			httpResult.body.bytes = entity == null ? null
					: readResponseBody(entity, respListener);

			return httpResult;
		} finally {
		}
	}

	private byte[] readResponseBody(final HttpEntity entity, ProgressListener listener) throws IOException {
		byte[] body = null;
		this.responseStream = entity.getContent();
		if (this.responseStream != null) {
			try {
				// An unknown length (-1) falls back to a starting capacity of 4096 bytes; either
				// way the buffer grows as needed.
				final int contentLength = (int) entity.getContentLength();
				int i = contentLength < 0 ? 4096
						: contentLength;
				final ByteArrayBuffer buffer = new ByteArrayBuffer(i);

				final byte[] tmp = new byte[4096];
				int sum = 0;
				int sumTmp = 0;
				int l;
				while ((l = this.responseStream.read(tmp)) != -1) {
					buffer.append(tmp, 0, l);
					sumTmp += l;
					// report progress roughly every 100 KB
					if (listener != null && sumTmp-sum>102400) {
						listener.onProgress(sumTmp);
						sum = sumTmp;
					}
				}

				body = buffer.toByteArray();
			} finally {
				this.responseStream.close();
			}
		}
		return body;
	}
}
