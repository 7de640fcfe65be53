/*
 * Immutable snapshot of four login screen flags, with value equality, a copy helper driven by a
 * bit mask, and a readable string form.
 */
package app.login;

public final class LoginUiState {
    public final boolean isLoggedIn;
    public final boolean isLoading;
    public final boolean switchCheckedState;
    public final boolean notificationStatus;

    public LoginUiState(boolean isLoggedIn, boolean isLoading, boolean switchCheckedState, boolean notificationStatus) {
        this.isLoggedIn = isLoggedIn;
        this.isLoading = isLoading;
        this.switchCheckedState = switchCheckedState;
        this.notificationStatus = notificationStatus;
    }

    /**
     * Bit 1 of mask takes isLoggedIn from loginUiState instead of the argument. Bit 2 copies
     * isLoading; otherwise it becomes false. The other two fields are always copied. For example,
     * mask = 14 gives (isLoggedIn, old isLoading, old switch, old notification).
     */
    public static LoginUiState copy(LoginUiState loginUiState, boolean isLoggedIn, int mask) {
        if((mask & 1) != 0) {
            isLoggedIn = loginUiState.isLoggedIn;
        }
        // With mask 0 the result takes the given isLoggedIn and sets isLoading to false, so
        // copy(s, true, 0) yields a logged-in, not-loading state that keeps s's other flags.
        return new LoginUiState(isLoggedIn, (mask & 2) != 0 ? loginUiState.isLoading : false, loginUiState.switchCheckedState, loginUiState.notificationStatus);
    }

    public final boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(!(obj instanceof LoginUiState)) {
            return false;
        }
        LoginUiState loginUiState = (LoginUiState) obj;
        // All four flags must match, and because the class is final a subclass can't appear on
        // either side.
        return this.isLoggedIn == loginUiState.isLoggedIn && this.isLoading == loginUiState.isLoading && this.switchCheckedState == loginUiState.switchCheckedState && this.notificationStatus == loginUiState.notificationStatus;
    }

    public final int hashCode() {
        boolean loggedIn = this.isLoggedIn;
        int loggedInBit = 0;
        if(loggedIn) {
            loggedInBit = 1;
        }
        // A 31-multiplier hash over the flags taken as 0 or 1: all true gives ((1*31+1)*31+1)*31+1
        // = 30784, and all false gives 0.
        int hash = loggedInBit * 31;
        boolean loading = this.isLoading;
        int loadingBit = 0;
        if(loading) {
            loadingBit = 1;
        }
        return ((((hash + loadingBit) * 31) + (this.switchCheckedState ? 1 : 0)) * 31) + (this.notificationStatus ? 1 : 0);
    }

    public final String toString() {
        // The label reads UiState rather than the class name.
        return "UiState(isLoggedIn=" + this.isLoggedIn + ", isLoading=" + this.isLoading + ", switchCheckedState=" + this.switchCheckedState + ", notificationStatus=" + this.notificationStatus + ")";
    }
}
