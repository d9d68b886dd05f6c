/*
 * Static helpers for server access and small conversions. webServiceRequest makes a SOAP 1.1 call
 * to AppService.asmx under the server base URL through ksoap2. getHttpClient sends a form-encoded
 * POST and returns the body text, or "0" on any failure. The base URL comes from the system
 * property "utour.server" when that property is set. The rest are an MD5-plus-Base64 hash,
 * rendering a View to a Bitmap, and cache and picture folder paths under external storage.
 */
package com.priraren.utour.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

public class Util {
	private static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Read once when the class loads, so later changes to the storage path are not picked up by
	 * the directory fields.
	 */
	private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static String ConstantDir = ROOT + "/utour/cache";
	public static String ConstantDirWithoutZoom = ROOT + "/utour/cacheWithoutZoom";
	public static String SavePicDir = ROOT + "/utour/pictures";

	public static String getServerUrl() {
		return System.getProperty("utour.server", "http://203.0.113.10");
	}

	public static String getGameUrl() {
		// Built from getServerUrl, so it follows the same property override.
		return getServerUrl() + "/indianaJones/app/infotainment/clientApi";
	}

	public static SoapObject webServiceRequest(String method, Map<String, Object> params) throws Exception {
		SoapObject request = new SoapObject(NAMESPACE, method);
		// A null map sends a request with no parameters. Otherwise each entry becomes one
		// property, in the map's iteration order.
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				request.addProperty(entry.getKey(), entry.getValue());
			}
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// Sets ksoap2's mode for ASP.NET-style services.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// The SOAPAction is the namespace followed by the method name. Transport and SOAP errors
		// propagate as exceptions.
		new HttpTransportSE(getServerUrl() + "/AppService.asmx").call(NAMESPACE + method, envelope);
		// The cast fails if the answer body is not a SoapObject.
		return (SoapObject) envelope.bodyIn;
	}

	/**
	 * A failure of any kind and a non-200 status both return "0", so callers cannot tell an error
	 * apart from a body that is literally "0".
	 */
	public static String getHttpClient(String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (NameValuePair pair : params) {
					// Pairs (a,"1") and (b,null) give "a=1&b=": a null value keeps its name and
					// gets an empty value.
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
					if (pair.getValue() != null) {
						body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
					}
				}
			}
			byte[] data = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// A non-200 reply returns "0" without reading the error body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "0";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			// The whole response is buffered in memory and decoded as UTF-8, whatever charset the
			// server declares.
			return new String(bos.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Hashes the UTF-8 bytes with MD5 and returns the 16-byte digest as 24 Base64 characters on
	 * one line. A null text throws a NullPointerException, which gets wrapped in a
	 * RuntimeException.
	 */
	public static String MD5Encrypt(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return Base64.encodeToString(md.digest(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static Bitmap convertViewToBitmap(View view) {
		// UNSPECIFIED lets the view report its own preferred size, unconstrained by a parent.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		// At least 1 pixel in each direction, because createBitmap rejects a zero width or height.
		int width = Math.max(1, view.getMeasuredWidth());
		int height = Math.max(1, view.getMeasuredHeight());
		// The view must be laid out before drawing, or it would draw at its old or zero bounds.
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
