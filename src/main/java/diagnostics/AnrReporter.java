/*
 * Reads the tail of the system ANR trace file and keeps the main thread's stack lines in a
 * ten-slot ring. If a line matches a key from ConfigStore's configs, reportAnr joins the ring and
 * passes it to buildReport, which adds device and network fields and uploads the report.
 * submitAsync builds and fetches a configured request on ErrorLogger's executor. initPrimary and
 * initSecondary reuse callbacks held by weak references and pass them to submitAsync.
 */
package diagnostics;

import android.content.Context;
import android.os.Build;

import com.loc.ErrorLogger;
import com.loc.ExitDialogListener;
import com.loc.NetworkClient;
import com.loc.ReportConfig;
import com.loc.TraceLineReader;
import com.loc.DeviceInfo;
import com.loc.AppInfo;
import com.loc.Codec;
import com.loc.Compressor;
import com.loc.RequestBuilder;
import com.loc.Uploader;
import com.loc.RequestParams;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class AnrReporter {
	
	public static boolean enabled = true;
	/**
	 * Counts lines stored after the match. Scanning stops once it reaches 5, so six lines after
	 * the matching line get stored (the match line leaves it at 0, the next five raise it to 5,
	 * and the sixth hits the check and breaks), leaving the three lines before the match in the
	 * ring.
	 */
	public static int lineCount;
	public static ReportConfig matchedInfo;
	public static boolean found = false;
	/**
	 * Ten-slot ring of trace lines; writeIndex is the next slot to write and also marks the oldest
	 * entry once the ring has wrapped.
	 */
	public static String[] lines = new String[10];
	/**
	 * Only weak references are kept, so a callback can be collected between calls and is then
	 * rebuilt.
	 */
	public static WeakReference<ResponseCallback> primaryRef;
	public static WeakReference<ResponseCallback> secondaryRef;
	public static int writeIndex = 0;

	//收集信息并解析
	public static void reportAnr(Context context) {
		// Returns without scanning when there are no configs. The Vector cast sits outside any
		// try, so the list must really be a Vector.
		List<ReportConfig> list = ConfigStore.getConfigs();
		if (list != null) {
			Vector<ReportConfig> configVector = (Vector) list;
			if (configVector.size() == 0) {
				return;
			}
			found = false;
			matchedInfo = null;
			lineCount = 0;
			writeIndex = 0;
			lines = new String[10];
			String rLog = null;
			InputStream inputstream = null;
			TraceLineReader reader = null;
			int k = 0;
			File file = null;
			try {
				file = new File("/data/anr/traces.txt");
				if (!file.exists()) {
					return;
				}
				inputstream = new FileInputStream(file);
				// For a file, available() gives the bytes left, so only the last 1,024,000 bytes
				// are read: a 1,500,000-byte file skips 476,000, possibly starting mid-line.
				int l = inputstream.available();
				if (l > 1024000) {
					inputstream.skip(l - 1024000);
				}
				reader = new TraceLineReader(inputstream, ExitDialogListener.charset);
				try {
					do {
						// End of file is signalled by EOFException, caught below; that catch is
						// the loop's normal exit when no blank line ends the block.
						String line = reader.readLine().trim();
						// After a line containing "pid", lines are skipped until the main thread's
						// header. These inner reads are not trimmed, so the header must start in
						// the first column. The header itself then falls through and is stored as
						// the first line.
						if (line.contains("pid")) {
							while (!line.startsWith("\"main\"")) {
								line = reader.readLine();
							}
							k = 1;
						}
						// A blank line after collection has started marks the end of the main
						// thread's block.
						if (line.equals("") && k != 0) {
							break;
						}
						if (k != 0) {
							try {
								if (writeIndex > 9) {
									writeIndex = 0;
								}
								lines[writeIndex] = line;
								++writeIndex;
							} catch (Throwable th2) {
								ErrorLogger.logError(th2, "alg", "aDa");
							}
							if (lineCount == 5) {
								break;
							}
							// The first config whose key matches wins. Matching stops once found
							// is set, and found, matchedInfo, lineCount and the ring are static,
							// so they are reset at the start of each call.
							if (!found) {
								for (ReportConfig myinfo : configVector) {
									found = ConfigStore.matches(myinfo.getKey(), line);
									if (found) {
										matchedInfo = myinfo;
										break;
									}
								}
							} else {
								++lineCount;
							}
						}
					} while (true);
				} catch (EOFException e) {
					// end of the trace file reached
				}
			} catch (FileNotFoundException e) {

			} catch (Throwable th) {
				ErrorLogger.logError(th, "alg", "getA");
			}
			
			

			// Reader and stream are closed in separate tries, so a failure closing one does not
			// skip the other.
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Throwable th) {
				ErrorLogger.logError(th, "alg", "getA");
			}
			
			try {
				if (inputstream != null) {
					inputstream.close();
				}
			} catch (Throwable th) {
				ErrorLogger.logError(th, "alg", "getA");
			}
			
			if (found) {
				StringBuilder builder = new StringBuilder();
				try {
					// ring buffer: oldest entries first, then the wrapped ones
					int start = writeIndex;
					int i = start;
					do {
						if (i >= 10) {
							break;
						}
						String entry = lines[i];
						if (i > 9) {
							break;
						}
						builder.append(entry);
						i++;
					} while (true);

					int j = 0;
					while (j < writeIndex) {
						String entry2 = lines[j];
						builder.append(entry2);
						j++;
					}
				} catch (Throwable throwable) {
					ErrorLogger.logError(throwable, "alg", "gLI");
				}
				rLog = builder.toString();
			}
			// A report is sent only when the joined text is non-empty and a config matched, as
			// event type 2 with class name "ANR".
			if (!(rLog == null || "".equals(rLog) || matchedInfo == null)) {
				buildReport(context, matchedInfo, 2, "ANR", rLog);
			}
		}
	}

	/**
	 * Builds brace-less JSON-style key/value text from device lookups. Each lookup has its own
	 * try, so a failure leaves its default: "" or -1. The event type i picks the upload key: 1
	 * gives "b", 2 gives "d" and 0 gives "c". Any other value returns before upload, after the
	 * text and compression have already been done.
	 */
	public static void buildReport(Context context, ReportConfig myinfo, int i, String className, String detail) {
		long now = System.currentTimeMillis();
		String[] codecEntries = Codec.entries;
		String timestamp = null;
		try {
			timestamp = (new SimpleDateFormat("yyyyMMdd HH:mm:ss:SSS", Locale.CHINA)).format(new Date(now));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		String baseStr = null;
		StringBuilder builder = new StringBuilder();
		try {
			String sim = "";
			try {
				sim = DeviceInfo.getSimInfo(context);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			builder.append("\"sim\":\"").append(sim).append("\",\"sdkversion\":\"");
			builder.append(myinfo.getSdkVersion()).append("\",\"product\":\"");
			builder.append(myinfo.getProduct()).append("\",\"ed\":\"");
			builder.append(myinfo.getEd()).append("\",\"nt\":\"");
			int networkType = -1;
			try {
				networkType = DeviceInfo.getNetworkType(context);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			builder.append(networkType).append("\",\"np\":\"");
			String networkProvider = "";
			try {
				networkProvider = DeviceInfo.getNetworkProvider(context);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			builder.append(networkProvider).append("\",\"mnc\":\"");
			String mnc = "";
			
			// The network operator string is MCC followed by MNC, so characters 3 to 4 are the
			// MNC: "46000" gives "00". It is read only below API 29.
			if (Build.VERSION.SDK_INT < 29) {
				try {
					String operator = DeviceInfo.getNetworkOperator(context);
					if (operator != null && operator.length() >= 5) {
						mnc = operator.substring(3, 5);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			int activeNetworkType = -1;
			try {
				activeNetworkType = DeviceInfo.getActiveNetworkType(context);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			builder.append(mnc).append("\",\"ant\":\"").append(activeNetworkType).append("\"");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		baseStr = builder.toString();
		try {
			AppInfo.init(context);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		String baseF;

		builder = new StringBuilder();
		// Backslashes are escaped before quotes. In the other order, the backslashes just added
		// for quotes would be doubled again.
		baseF = builder.append(baseStr).append(",\"timestamp\":\"").append(timestamp).append("\",\"et\":\"").append(i)
				.append("\",\"classname\":\"").append(className).append("\",")
				.append("\"detail\":\"").append(detail.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"").toString();
		if (baseF == null || "".equals(baseF)) {
			return;
		}
		byte[] detailBytes;
		try {
			// The raw, unescaped detail is compressed separately. On failure an empty array is
			// sent instead.
			detailBytes = Compressor.compress(detail);
		} catch (Throwable e) {
			e.printStackTrace();
			detailBytes = new byte[0];
		}

		String bytesB64 = null;
		codecEntries = Codec.entries;
		try {
			bytesB64 = Codec.encodeBytes(detailBytes);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		String key;
		if (i == 1) {
			Vector<ReportConfig> configs = ConfigStore.configs;
			key = "b";
		} else if (i == 2) {
			Vector<ReportConfig> configs = ConfigStore.configs;
			key = "d";
		} else if (i != 0) {
			return;
		} else {
			Vector<ReportConfig> configs = ConfigStore.configs;
			key = "c";
		}
		// A default sender chain is attached only when configure left none.
		RequestParamsWithCallback requestparams = RequestBuilder.create(null);
		RequestBuilder.configure(context, requestparams, key, 1000, 40960, "1");
		if (requestparams.sender == null) {
			requestparams.sender = new ResponseDecoder(new TransportFilter(new TransportLayer(new NetworkClient())));
		}
		try {
			// Newlines become <br/> only in the metadata text. The encoded detail bytes are sent
			// as they are, even if encoding left them null.
			Uploader.upload(bytesB64, Codec.encodeText(baseF.replaceAll("\n", "<br/>")), requestparams);
		} catch (Throwable e) {
			// upload failures are ignored
		}
	}

	public static boolean isTypeOne(ReportConfig request) {
		// True only for a non-null config whose kind is 1.
		return request != null && request.kind == 1;
	}

	/**
	 * The whole build-and-fetch runs under the class lock, so tasks on the executor build and
	 * fetch one request at a time.
	 */
	public static void submitAsync(final Context ctx, final ResponseCallback callback, final String tag) {
		ErrorLogger.getExecutor().submit(new Runnable() {
			@Override
			public final void run() {
				try {
					synchronized (AnrReporter.class) {
						RequestParamsWithCallback requestParamsWithCallback = RequestBuilder.create(null);
						RequestBuilder.configure(ctx, requestParamsWithCallback, tag, 1000, 40960, "1");
						requestParamsWithCallback.callback = callback;
						if (requestParamsWithCallback.signer == null) {
							// A signer is built only when configure left none. It combines a
							// format template with the client key, device id, package, model, app
							// label, app version and OS release.
							requestParamsWithCallback.signer = new RequestParamsProvider(new RequestParams(ctx, new Signer(), new TransportFilter(new TransportLayer(new NetworkClient())), "EImtleSI6IiVzIiwicGxhdGZvcm0iOiJhbmRyb2lkIiwiZGl1IjoiJXMiLCJwa2ciOiIlcyIsIm1vZGVsIjoiJXMiLCJhcHBuYW1lIjoiJXMiLCJhcHB2ZXJzaW9uIjoiJXMiLCJzeXN2ZXJzaW9uIjoiJXMiLA=",AppInfo.getClientKey(ctx), DeviceInfo.getDeviceId(ctx), AppInfo.getPackage(ctx), Build.MODEL, AppInfo.getAppLabel(ctx), AppInfo.getAppVersion(ctx), Build.VERSION.RELEASE));
						}
						// 3,600,000 ms is one hour.
						requestParamsWithCallback.timeoutMs = 3600000;
						Uploader.fetch(requestParamsWithCallback);
					}
				} catch (Throwable th) {
					// Any failure here, including while building the signer, is logged and the
					// request is dropped.
					ErrorLogger.logError(th, "lg", "pul");
				}
			}
		});
	}

	public static void initPrimary(Context context) {
		ResponseCallback callback;
		// Reuses the cached callback while it is still reachable. Otherwise it creates one with
		// "hKey" and caches it weakly before sending under tag "d".
		callback = primaryRef == null ? null : primaryRef.get();
		if (callback == null) {
			callback = new ImeiResponseCallback(context, 3600000, "hKey", new DeviceIdProvider(context));
			primaryRef = new WeakReference<ResponseCallback>(callback);
		}
			
		Vector<ReportConfig> configs = ConfigStore.configs;
		submitAsync(context, callback, "d");
	}

	public static void initSecondary(Context context) {
		ResponseCallback callback;
		// Same as initPrimary but with "gKey" and tag "b".
		callback = secondaryRef == null ? null : secondaryRef.get();
		if (callback == null) {
			callback = new ImeiResponseCallback(context, 3600000, "gKey", new DeviceIdProvider(context));
			secondaryRef = new WeakReference<ResponseCallback>(callback);
		}
		Vector<ReportConfig> configs = ConfigStore.configs;
		submitAsync(context, callback, "b");
	}
}
