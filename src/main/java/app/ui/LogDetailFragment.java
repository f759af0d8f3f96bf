/*
 * Shows the details of one logged HTTP request, chosen by an index into the shared
 * FrameworkApp.requestQueue. onCreateView inflates the binding and stores it in bindings.
 * onViewCreated then fills the screen section by section: time and date, URL, query parameters,
 * headers, method and status with a colour, and the pretty-printed body for POST and PUT. Each
 * section has its own try block, so a failure prints a stack trace and only that section is left
 * incomplete. Every section looks up the entry at position again rather than caching it.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.databinding.LogDetailBinding;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.LogDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class LogDetailFragment extends Fragment {

    /**
     * The index into FrameworkApp.requestQueue; it is fixed when the fragment is constructed.
     */
    public final int position;

    public LogDetailBinding bindings;

    public LogDetailFragment(int position) {
        this.position = position;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The binding is inflated with the fragment's own inflater and without a parent, and its
        // root becomes the fragment view.
        LogDetailBinding inflate = LogDetailBinding.inflate(getLayoutInflater());
        this.bindings = inflate;
        return inflate.root;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(((LogDTO) FrameworkApp.requestQueue.get(this.position)).request.getTime()));
            // Style 0 is the FULL time format and style 3 is the SHORT date format, both in the
            // default locale.
            String time = DateFormat.getTimeInstance(0).format(calendar.getTime());
            String date = DateFormat.getDateInstance(3).format(calendar.getTime());
            LogDetailBinding logDetailBinding = this.bindings;
            // throwUninitializedPropertyAccessException always throws, so the throw null after it
            // is never reached; every later bindings check follows the same pattern.
            if (logDetailBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bindings");
                throw null;
            }
            // Only the first eight characters of the full time are kept. For example, a time
            // beginning "14:05:09" shows as "14:05:09" followed by two spaces and the short date.
            // A time string shorter than eight characters throws, and the date line stays unset.
            logDetailBinding.dateTime.setText(time.subSequence(0, 8) + "  " + date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            LogDetailBinding logDetailBinding2 = this.bindings;
            if (logDetailBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bindings");
                throw null;
            }
            // The same URL is set again in the body section further down.
            logDetailBinding2.url.setText(((LogDTO) FrameworkApp.requestQueue.get(this.position)).getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Query string parameters
        try {
            String url = ((LogDTO) FrameworkApp.requestQueue.get(this.position)).getUrl();
            Intrinsics.checkNotNullExpressionValue(url, "getUrl(...)");
            String[] delimiters = {"?"};
            List<String> listSplit = StringsKt.split(url, delimiters, false, 0);
            if (listSplit.size() > 1) {
                // With three or more pieces the third piece is used, and otherwise the second. For
                // example, "x?y?z" lists the pairs of "z".
                List<String> listSplit2 = listSplit.size() > 2 ? StringsKt.split(listSplit.get(2), new String[]{"&"}, false, 0) : StringsKt.split(listSplit.get(1), new String[]{"&"}, false, 0);
                int size = listSplit2.size();
                for (int i = 0; i < size; i++) {
                    LayoutInflater layoutInflater = getLayoutInflater();
                    Intrinsics.checkNotNull(layoutInflater);
                    // Each query pair reuses the header row layout as a key/value row; it is
                    // inflated with no parent and attached to queryContainer below.
                    View viewInflate = layoutInflater.inflate(R.layout.bottom_sheet_request_headers_layout, (ViewGroup) null);
                    if (listSplit2.get(i) != null) {
                        // Each pair is split on "=". For example, "b" gives key "b" with an empty
                        // value, and "a=1=2" shows key "a" with value "1".
                        List<String> listSplit3 = StringsKt.split(listSplit2.get(i), new String[]{"="}, false, 0);
                        ((TextView) viewInflate.findViewById(R.id.key)).setText(listSplit3.get(0));
                        ((TextView) viewInflate.findViewById(R.id.value)).setText(listSplit3.size() > 1 ? listSplit3.get(1) : "");
                        LogDetailBinding logDetailBinding3 = this.bindings;
                        if (logDetailBinding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("bindings");
                            throw null;
                        }
                        logDetailBinding3.queryContainer.addView(viewInflate);
                    }
                }
            } else {
                // With no "?" in the URL, the query label and container are hidden instead of
                // being left empty.
                LogDetailBinding logDetailBinding4 = this.bindings;
                if (logDetailBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bindings");
                    throw null;
                }
                logDetailBinding4.queryLabel.setVisibility(View.GONE);
                LogDetailBinding logDetailBinding5 = this.bindings;
                if (logDetailBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bindings");
                    throw null;
                }
                logDetailBinding5.queryContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Request headers
        try {
            // A null headers array throws here, and the whole header section is skipped.
            int length = ((LogDTO) FrameworkApp.requestQueue.get(this.position)).request.getRequestHeaders().length;
            for (int i = 0; i < length; i++) {
                LayoutInflater layoutInflater2 = getLayoutInflater();
                Intrinsics.checkNotNull(layoutInflater2);
                View viewInflate2 = layoutInflater2.inflate(R.layout.bottom_sheet_request_headers_layout, (ViewGroup) null);
                // For a null header entry, the row inflated just above is discarded and never
                // added.
                if (((LogDTO) FrameworkApp.requestQueue.get(this.position)).request.getRequestHeaders()[i] != null) {
                    String str = ((LogDTO) FrameworkApp.requestQueue.get(this.position)).request.getRequestHeaders()[i];
                    Intrinsics.checkNotNullExpressionValue(str, "get(...)");
                    // Each header is split at every ":". For example, "Host: h" shows key "Host"
                    // and value " h" with its leading space, and "X: 10:15" shows value " 10". A
                    // header without ":" makes get(1) throw, which ends the loop; rows added
                    // before it stay.
                    List<String> listSplit4 = StringsKt.split(str, new String[]{":"}, false, 0);
                    ((TextView) viewInflate2.findViewById(R.id.key)).setText(listSplit4.get(0));
                    ((TextView) viewInflate2.findViewById(R.id.value)).setText(listSplit4.get(1));
                    LogDetailBinding logDetailBinding6 = this.bindings;
                    if (logDetailBinding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bindings");
                        throw null;
                    }
                    logDetailBinding6.headersContainer.addView(viewInflate2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            LogDetailBinding binding = this.bindings;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bindings");
                throw null;
            }
            // This shows, for example, "GET 200".
            binding.methodStatus.setText(((LogDTO) FrameworkApp.requestQueue.get(this.position)).getMethod() + " " + ((LogDTO) FrameworkApp.requestQueue.get(this.position)).getStatusCode());
            // 500 and above uses msg_warning and 400 to 499 uses cbhpm_5_edicao; anything else
            // falls to green. For example, 503 gives the warning colour, 404 the second colour,
            // and 302 green.
            if (((LogDTO) FrameworkApp.requestQueue.get(this.position)).getStatusCode() >= 500) {
                LogDetailBinding bindings = this.bindings;
                if (bindings == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bindings");
                    throw null;
                }
                bindings.methodStatus.setBackgroundColor(bindings.methodStatus.getContext().getColor(R.color.msg_warning));
            } else if (((LogDTO) FrameworkApp.requestQueue.get(this.position)).getStatusCode() >= 400) {
                LogDetailBinding bindings2 = this.bindings;
                if (bindings2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bindings");
                    throw null;
                }
                bindings2.methodStatus.setBackgroundColor(bindings2.methodStatus.getContext().getColor(R.color.cbhpm_5_edicao));
            } else {
                LogDetailBinding bindings3 = this.bindings;
                if (bindings3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bindings");
                    throw null;
                }
                bindings3.methodStatus.setBackgroundColor(bindings3.methodStatus.getContext().getColor(R.color.color_green));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Request body, shown only for POST and PUT
        try {
            LogDetailBinding logDetailBinding7 = this.bindings;
            if (logDetailBinding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bindings");
                throw null;
            }
            // The URL is written a second time with the same value.
            logDetailBinding7.url.setText(((LogDTO) FrameworkApp.requestQueue.get(this.position)).getUrl());
            String method = ((LogDTO) FrameworkApp.requestQueue.get(this.position)).getMethod();
            // The comparison is exact and case-sensitive, so a method of "post" counts as neither
            // and hides the body.
            if (!Intrinsics.areEqual(method, "POST") && !Intrinsics.areEqual(method, "PUT")) {
                LogDetailBinding logDetailBinding8 = this.bindings;
                if (logDetailBinding8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bindings");
                    throw null;
                }
                logDetailBinding8.requestBody.setVisibility(View.GONE);
                LogDetailBinding logDetailBinding9 = this.bindings;
                if (logDetailBinding9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bindings");
                    throw null;
                }
                logDetailBinding9.bodyLabel.setVisibility(View.GONE);
                // This return ends onViewCreated, since the body is the last section.
                return;
            }
            LogDetailBinding logDetailBinding10 = this.bindings;
            if (logDetailBinding10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bindings");
                throw null;
            }
            TextView textView = logDetailBinding10.requestBody;
            String requestBody = ((LogDTO) FrameworkApp.requestQueue.get(this.position)).request.getRequestBody();
            // A null body throws here, and the outer catch leaves requestBody with its layout
            // text.
            Intrinsics.checkNotNullExpressionValue(requestBody, "getRequestBody(...)");
            // This text is shown when Gson rejects the body with a JsonSyntaxException.
            String json = "Invalid JSON";
            try {
                JsonElement jsonElementParse = new JsonParser().parse(requestBody);
                Intrinsics.checkNotNullExpressionValue(jsonElementParse, "parse(...)");
                // The parsed tree is re-serialized with indentation. For example, {"a":1} becomes
                // a three-line block with "a": 1 indented.
                json = new GsonBuilder().setPrettyPrinting().create().toJson(jsonElementParse);
                Intrinsics.checkNotNull(json);
            } catch (JsonSyntaxException ignored) {
            }
            textView.setText(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
