package app.ui;

import android.content.Intent;
import android.view.View;

import br.com.bradafen.gui.DetalhamentoMensagemActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.ws.MensagemDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.remote.MarkReadTask;

import java.io.Serializable;
import java.util.Calendar;

import org.androidannotations.api.BackgroundExecutor;

public final class MessageItemClickListener implements View.OnClickListener {
  public final MessageListFragment fragment;

  public MessageItemClickListener(MessageListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    // The tag holds the adapter position. Rows without a tag are ignored.
    if (view.getTag() != null) {
      int position = (Integer) view.getTag();
      Intent intent = new Intent(fragment.getContext(), DetalhamentoMensagemActivity_.class);
      intent.putExtra("MensagemDTO", (Serializable) fragment.messages.get(position));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("dataMensagem", ((TextViewPlus) view.findViewById(R.id.tvData))
          .getText()
          .toString());
      // The unread count drops only for a message with no read date. The date is set below, so
      // tapping the same row again does not decrement twice.
      if (fragment.unreadCount > 0) {
        if (fragment.messages.get(position).getDtRead() == null) {
          String id = fragment.messages.get(position).getId();
          // The handler is set before the task starts, so the result is delivered to this
          // fragment.
          fragment.service.setHandler(fragment);
          BackgroundExecutor.execute(new MarkReadTask(fragment.service, id, position));
          fragment.unreadCount--;
          ((NewMenuPrincipalActivity) fragment.getActivity()).updateBadge(fragment.unreadCount);
          // The local read date lets the row redraw as read without waiting for the server.
          fragment.messages.get(position).setDtRead(Calendar.getInstance().getTime().toString());
          fragment.adapter.notifyItemChanged(position);
        }
      }
      // 987 is the request code for the result from the detail screen.
      fragment.startActivityForResult(intent, 987);
    }
  }
}
