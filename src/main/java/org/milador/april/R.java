package org.milador.april;

public final class R {
    private R() {
    }
}
