/*
 * Coroutine body run for one LoginFragment. It stores the value read from FirebaseAuth's user
 * object under USER_EMAIL, sets IS_LOGGED_IN, marks the UI state logged in and clears loading. It
 * then makes sure the fragment's FirebaseFirestore instance has a client and assembles a path from
 * a fixed root, a users segment and the same user value, checking segment parity after each step.
 * Nothing in the body suspends, so invoke runs it to completion.
 */
package app.login;

import C0.ComposeHelpersKt;

import Z.ViewStateHolder;

import android.content.SharedPreferences;

import app.prefs.SettingsStore;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import gb.A_2;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;

import p.a1_2;

import text.transcription.audio.transcribe.ui.login.LoginFragment;

public final class LoginStateSaver extends nb.i implements ub.e_2 {
    public final LoginFragment fragment;

    public LoginStateSaver(LoginFragment loginFragment, lb.e_2 continuation) {
        super(2, continuation);
        this.fragment = loginFragment;
    }

    @Override
    public final lb.e_2 create(Object obj, lb.e_2 continuation) {
        return new LoginStateSaver(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Each call builds a fresh instance with the same fragment and runs it directly, passing
        // the returned unit value in as the starting result.
        LoginStateSaver loginStateSaver = (LoginStateSaver) create((CoroutineScope) obj, (lb.e_2) continuation);
        A_2 unit = A_2.a;
        loginStateSaver.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        mb.a_2 coroutineSingletons = mb.a_2.COROUTINE_SUSPENDED;
        ComposeHelpersKt.throwOnFailure(obj);
        SettingsStore settingsStore = this.fragment.getLoginViewModel().settingsStore;
        C7.m currentUser = FirebaseAuth.getInstance().f;
        String userEmail = null;
        // This is null when FirebaseAuth holds no user object, and that null is what gets written.
        String email = currentUser != null ? ((D7.d_2) currentUser).b.e : null;
        SharedPreferences.Editor edit = settingsStore.prefs.edit();
        edit.putString("USER_EMAIL", email);
        edit.apply();
        // apply() queues the disk write, so neither flag is confirmed as persisted when the UI
        // state changes below.
        SharedPreferences.Editor edit2 = this.fragment.getLoginViewModel().settingsStore.prefs.edit();
        edit2.putBoolean("IS_LOGGED_IN", true);
        edit2.apply();
        ViewStateHolder viewStateHolder = this.fragment.getLoginViewModel().uiState;
        // Mask 14 leaves bit 1 clear, so isLoggedIn comes from the argument (true), and sets bit
        // 2, so isLoading is kept; setLoading then clears it separately.
        viewStateHolder.setValue(LoginUiState.copy((LoginUiState) viewStateHolder.getValue(), true, 14));
        this.fragment.getLoginViewModel().setLoading(false);
        FirebaseFirestore firebaseFirestore = (FirebaseFirestore) this.fragment.lazyScopes.getValue();
        // Creates the Firestore client once, on first use.
        if (firebaseFirestore.h == null) {
            // The second null check inside the lock stops two threads that both passed the outer
            // check from creating two clients.
            synchronized (firebaseFirestore.b) {
                if (firebaseFirestore.h == null) {
                    firebaseFirestore.g.getClass();
                    firebaseFirestore.g.getClass();
                    c3.c_2 clientInfo = new c3.c_2(20, firebaseFirestore.b, firebaseFirestore.c);
                    firebaseFirestore.h = new a1_2(firebaseFirestore.a, clientInfo, firebaseFirestore.g,
                            (d8.c_2) firebaseFirestore.d, (d8.a_2) firebaseFirestore.e, firebaseFirestore.f,
                            (k8.h_2) firebaseFirestore.i);
                }
            }
        }
        // Builds the reference text.transcription.audio.transcribe/users/<email>.
        h8.l rootPath = h8.l.j("text.transcription.audio.transcribe");
        e8.j_2 rootQuery = e8.j_2.a(rootPath);
        // The root alone must have an odd segment count, as a collection needs.
        if (rootPath.a.size() % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but "
                    + rootPath.b() + " has " + rootPath.a.size());
        }
        h8.l collectionPath = rootQuery.e;
        h8.e_2 usersSegment = h8.l.j("users");
        ArrayList documentSegments = new ArrayList<>(collectionPath.a);
        documentSegments.addAll(usersSegment.a);
        h8.l documentPath = (h8.l) collectionPath.d(documentSegments);
        // Root plus users must give an even count so a document key can be made from it.
        if (documentPath.a.size() % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but "
                    + documentPath.b() + " has " + documentPath.a.size());
        }
        h8.h_2 documentKey = new h8.h_2(documentPath);
        C7.m signedInUser = FirebaseAuth.getInstance().f;
        if (signedInUser != null) {
            userEmail = ((D7.d_2) signedInUser).b.e;
        }
        h8.l keyPath = documentKey.a;
        // A null value is replaced by an empty string before it becomes the last segment.
        h8.e_2 emailSegment = h8.l.j(userEmail == null ? "" : userEmail);
        ArrayList userSegments = new ArrayList<>(keyPath.a);
        userSegments.addAll(emailSegment.a);
        h8.l userPath = (h8.l) keyPath.d(userSegments);
        e8.j_2.a(userPath);
        if (userPath.a.size() % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but "
                    + userPath.b() + " has " + userPath.a.size());
        }
        return A_2.a;
    }
}
