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
     * Bit 1 of i takes isLoggedIn from loginUiState instead of z. Bit 2 copies isLoading;
     * otherwise it becomes false. The other two fields are always copied. For example, i = 14
     * gives (z, old isLoading, old switch, old notification).
     */
    public static LoginUiState copy(LoginUiState loginUiState, boolean z, int i) {
        if((i & 1) != 0) {
            z = loginUiState.isLoggedIn;
        }
        return new LoginUiState(z, (i & 2) != 0 ? loginUiState.isLoading : false, loginUiState.switchCheckedState, loginUiState.notificationStatus);
    }

    public final boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(!(obj instanceof LoginUiState)) {
            return false;
        }
        LoginUiState loginUiState = (LoginUiState) obj;
        return this.isLoggedIn == loginUiState.isLoggedIn && this.isLoading == loginUiState.isLoading && this.switchCheckedState == loginUiState.switchCheckedState && this.notificationStatus == loginUiState.notificationStatus;
    }

    /**
     * Each boolean counts as 1 or 0 in a 31-multiplier hash over the same four fields equals
     * compares.
     */
    public final int hashCode() {
        boolean z = this.isLoggedIn;
        int i = 0;
        if(z) {
            i = 1;
        }
        int i2 = i * 31;
        boolean z2 = this.isLoading;
        int i3 = 0;
        if(z2) {
            i3 = 1;
        }
        return ((((i2 + i3) * 31) + (this.switchCheckedState ? 1 : 0)) * 31) + (this.notificationStatus ? 1 : 0);
    }

    public final String toString() {
        return "UiState(isLoggedIn=" + this.isLoggedIn + ", isLoading=" + this.isLoading + ", switchCheckedState=" + this.switchCheckedState + ", notificationStatus=" + this.notificationStatus + ")";
    }
}
