// Adapter: AlertDialog and AlertDialog.Builder under the minified names androidx.appcompat.app.d_2 and d_2.a_2.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class d_2 {
    private final AlertDialog dialog;
    d_2(AlertDialog dialog) { this.dialog = dialog; }
    public void show() { dialog.show(); }

    public static class a_2 extends AlertDialog.Builder {
        public a_2(Context context) { super(context); }
        public a_2(Context context, int themeResId) { super(context, themeResId); }
        public d_2 a() { return new d_2(create()); }
        public a_2 d(boolean cancelable) { setCancelable(cancelable); return this; }
        public a_2 h(int messageId) { setMessage(messageId); return this; }
        public a_2 i(CharSequence message) { setMessage(message); return this; }
        public a_2 j(int textId, DialogInterface.OnClickListener listener) { setNegativeButton(textId, listener); return this; }
        public a_2 m(CharSequence text, DialogInterface.OnClickListener listener) { setPositiveButton(text, listener); return this; }
        public a_2 o(CharSequence title) { setTitle(title); return this; }
        public d_2 q() { return new d_2(show()); }
    }
}
