/*
 * Lets the user filter logged requests, the LogDTO entries in FrameworkApp.pendingRequests, by URL
 * in a bottom sheet. onCreateView inflates the sheet and binds its five views. onViewCreated shows
 * the full list, points FrameworkApp.requestQueue at it, and wires the text watcher and the clear
 * button. The watcher stores the typed text in query and toggles the clear button. filterRequests
 * rebuilds the adapter from the entries whose URL contains query and shows the no-result label
 * when none match, and each of these paths sets requestQueue to the list it displays.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.RequestListAdapter;
import views.ViewFinder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.listeners.RouterClickListener;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.LogDTO;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import databinding.RequestSearchSheetBinding;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Search sheet over FrameworkApp.pendingRequests. Typing three or more characters schedules
 * searchRunnable after a 400 ms pause, and emptying the field restores the full list.
 */
public final class RequestSearchSheet extends BottomSheetDialogFragment {
    /**
     * Null until onCreateView binds the views; every access checks it and throws if it is still
     * unset.
     */
    public RequestSearchSheetBinding bindings;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Written by the watcher once the field holds three or more characters, and reset when the
     * field empties; filterRequests matches URLs against it.
     */
    public String query = "";
    /**
     * Bound to the main looper, so the delayed search runs on the UI thread, where it may touch
     * views.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public final int debounceMillis = 400;
    /**
     * A single instance, so removeCallbacks can cancel the pending post before a new one is
     * queued.
     */
    public androidx.activity.h searchRunnable = new androidx.activity.h(this, 9);

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated with no parent and not attached; the inflater parameter is only null-checked.
        View viewInflate = getLayoutInflater().inflate(R.layout.bottom_sheet_layout, (ViewGroup) null, false);
        // i holds the id being checked, in the order clear button, search field, imageView2, list,
        // no-result label, so the exception names the first one missing.
        int i = R.id.bt_clear;
        TextViewPlus textViewPlus = (TextViewPlus) ViewFinder.findChildViewById(i, viewInflate);
        if (textViewPlus != null) {
            i = R.id.et_pesquisa;
            EditTextPlus editTextPlus = (EditTextPlus) ViewFinder.findChildViewById(i, viewInflate);
            if (editTextPlus != null) {
                i = R.id.imageView2;
                TextViewPlus textViewPlus2 = (TextViewPlus) ViewFinder.findChildViewById(i, viewInflate);
                if (textViewPlus2 != null) {
                    i = R.id.recyclerView;
                    RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(i, viewInflate);
                    if (recyclerView != null) {
                        i = R.id.tv_sem_result;
                        TextView textView = (TextView) ViewFinder.findChildViewById(i, viewInflate);
                        if (textView != null) {
                            this.bindings = new RequestSearchSheetBinding((LinearLayout) viewInflate, textViewPlus, editTextPlus, recyclerView, textView);
                            LinearLayout linearLayout = (LinearLayout) viewInflate;
                            Intrinsics.checkNotNullExpressionValue(linearLayout, "getRoot(...)");
                            return linearLayout;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        RequestSearchSheetBinding requestSearchSheetBinding = this.bindings;
        if (requestSearchSheetBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bindings");
            throw null;
        }
        requestSearchSheetBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // requestQueue is made to refer to the same list object as pendingRequests, not a copy.
        ArrayList arrayList = FrameworkApp.pendingRequests;
        FrameworkApp.requestQueue = arrayList;
        RequestSearchSheetBinding requestSearchSheetBinding2 = this.bindings;
        if (requestSearchSheetBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bindings");
            throw null;
        }
        RecyclerView recyclerView = requestSearchSheetBinding2.recyclerView;
        Intrinsics.checkNotNullExpressionValue(arrayList, "lastRequestsFilter");
        // This adapter shows the full list until a search or an emptied field replaces it.
        recyclerView.setAdapter(new RequestListAdapter(arrayList, getActivity()));
        RequestSearchSheetBinding requestSearchSheetBinding3 = this.bindings;
        if (requestSearchSheetBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bindings");
            throw null;
        }
        requestSearchSheetBinding3.etPesquisa.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkNotNullParameter(s, "s");
                // Only an emptied field resets the list; the clear button's visibility is handled
                // in onTextChanged.
                if (s.length() == 0) {
                    String str = query;
                    // Rebuilds only when query is null or still holds text, so repeated empty
                    // events keep the current adapter.
                    if (!(str != null) || !str.equalsIgnoreCase("")) {
                        query = "";
                        ArrayList arrayList = FrameworkApp.pendingRequests;
                        FrameworkApp.requestQueue = arrayList;
                        RequestSearchSheetBinding requestSearchSheetBinding = bindings;
                        if (requestSearchSheetBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("bindings");
                            throw null;
                        }
                        RecyclerView recyclerView = requestSearchSheetBinding.recyclerView;
                        Intrinsics.checkNotNullExpressionValue(arrayList, "lastRequestsFilter");
                        recyclerView.setAdapter(new RequestListAdapter(arrayList, getActivity()));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                View view2;
                int i;
                Intrinsics.checkNotNullParameter(s, "s");
                if (s.length() > 0) {
                    RequestSearchSheetBinding requestSearchSheetBinding4 = bindings;
                    if (requestSearchSheetBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bindings");
                        throw null;
                    }
                    view2 = requestSearchSheetBinding4.btClear;
                    // When hidden, the clear button keeps its
                    // space, so the row does not shift.
                    i = View.VISIBLE;
                } else {
                    RequestSearchSheetBinding requestSearchSheetBinding5 = bindings;
                    if (requestSearchSheetBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bindings");
                        throw null;
                    }
                    view2 = requestSearchSheetBinding5.btClear;
                    i = View.INVISIBLE;
                }
                view2.setVisibility(i);
                // Below three characters nothing is scheduled and query keeps its last value.
                // Typing abc stores abc and posts the search for 400 ms later; typing d within
                // that time removes the post and queues a new one, so only one search runs once
                // typing pauses.
                if (s.length() >= 3) {
                    RequestSearchSheet requestSearchSheet = RequestSearchSheet.this;
                    RequestSearchSheetBinding requestSearchSheetBinding6 = requestSearchSheet.bindings;
                    if (requestSearchSheetBinding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bindings");
                        throw null;
                    }
                    // Reads the field itself, which at this point holds the same text as s.
                    requestSearchSheet.query = String.valueOf(requestSearchSheetBinding6.etPesquisa.getText());
                    RequestSearchSheet requestSearchSheetX = RequestSearchSheet.this;
                    requestSearchSheetX.handler.removeCallbacks(requestSearchSheetX.searchRunnable);
                    RequestSearchSheet requestSearchSheetX1 = RequestSearchSheet.this;
                    requestSearchSheetX1.handler.postDelayed(requestSearchSheetX1.searchRunnable, requestSearchSheetX1.debounceMillis);
                }
            }
        });
        RequestSearchSheetBinding requestSearchSheetBinding4 = this.bindings;
        if (requestSearchSheetBinding4 != null) {
            requestSearchSheetBinding4.btClear.setOnClickListener(new RouterClickListener(this, 12));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("bindings");
            throw null;
        }
    }

    /**
     * Rebuilds the shown list from scratch on each call and leaves pendingRequests unchanged.
     */
    public final void filterRequests() {
        ArrayList lastRequests = FrameworkApp.pendingRequests;
        Intrinsics.checkNotNullExpressionValue(lastRequests, "lastRequests");
        ArrayList arrayList = new ArrayList();
        Iterator it = lastRequests.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            String url = ((LogDTO) next).getUrl();
            Intrinsics.checkNotNullExpressionValue(url, "getUrl(...)");
            // Case-sensitive substring search from index 0: query api matches /v1/api/items but
            // not /v1/API/items. Each entry must have a non-null URL, or the check above throws.
            if (StringsKt.indexOf(url, this.query, 0, false) >= 0) {
                arrayList.add(next);
            }
        }
        // requestQueue now refers to the new filtered list, which is separate from
        // pendingRequests.
        FrameworkApp.requestQueue = arrayList;
        RequestSearchSheetBinding requestSearchSheetBinding = this.bindings;
        if (requestSearchSheetBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bindings");
            throw null;
        }
        requestSearchSheetBinding.recyclerView.setAdapter(new RequestListAdapter(arrayList, getActivity()));
        // The no-result label shows for an empty result; otherwise INVISIBLE keeps its space, so
        // the layout does not shift.
        if (FrameworkApp.requestQueue.size() == 0) {
            RequestSearchSheetBinding requestSearchSheetBinding2 = this.bindings;
            if (requestSearchSheetBinding2 != null) {
                requestSearchSheetBinding2.tvSemResult.setVisibility(View.VISIBLE);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("bindings");
                throw null;
            }
        }
        RequestSearchSheetBinding requestSearchSheetBinding3 = this.bindings;
        if (requestSearchSheetBinding3 != null) {
            requestSearchSheetBinding3.tvSemResult.setVisibility(View.INVISIBLE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("bindings");
            throw null;
        }
    }
}
