package e.e.b.e_2;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import e.e.b.j.c_2;

/** Stand-in for a centred list popup library's builder (obfuscated name kept; not served by any registry). */
public class a {

    private final Context context;
    private String title;
    private String[] items;
    private c_2 listener;

    public a(Context context) {
        this.context = context;
    }

    /** Sets the list; title may be null. */
    public a a(String title, String[] items, c_2 listener) {
        this.title = title;
        this.items = items;
        this.listener = listener;
        return this;
    }

    /** Shows the list; tapping item i calls listener.a(i, items[i]) and closes it. */
    public void o() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.a(which, items[which]);
                    }
                })
                .show();
    }
}
