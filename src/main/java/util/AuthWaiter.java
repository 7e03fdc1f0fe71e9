/*
 * Once the login dialog closes, takes the name and password it stored and builds the
 * user:realm:password MD5 digest. It then reruns the digest exchange through AuthURL. Another 401
 * shows "Login Incorrect" and leaves the retry to a TryAgainWaiter.
 */
package util;

import util.modal.ModalDialog;
import util.modal.WaiterBase;

class AuthWaiter extends WaiterBase {
    /**
      *   Finishes the digest authentication once the login dialog closes.
      */

    AuthWaiter(ModalDialog dialog, Object context) {
        super(dialog, context);
    }

    public void doit(Object v) {
        AuthURL c = (AuthURL)v;
        // posted is set by AuthURL.moreAction when the first button, OK, is pressed; after Cancel
        // nothing is sent.
        if (c.posted) {
            // user, password and a1_digest are static, so later AuthURL objects reuse them and
            // skip the dialog.
            c.user = (String)c.panel.table.get("user");
            c.password = (String)c.panel.table.get("password");
            StringBuffer a = new StringBuffer(c.user);
            a.append(":");
            a.append(c.realm);
            a.append(":");
            a.append(c.password);
            MD5 m = new MD5();
            m.update(a.toString());
            c.a1_digest = m.finish();
            c.md5_uri();
            boolean ret = c.md5_nonce();
            // On success md5_nonce has already called authDoit; any other failure reports its
            // status here.
            if (!ret) {
                if (c.getStatusCode() == AuthURL.HS_AUTH_REQUIRED) {
                    tryAgain(c);
                    return;
                }
                if (c.more != null) {
                    c.more.authDoit(c.getStatusCode());
                }
            }
        }
    }

    private void tryAgain(AuthURL c) {
        ModalDialog dialog = Message.info("Login Incorrect");
        new TryAgainWaiter(dialog, c).go();
    }
    
}
