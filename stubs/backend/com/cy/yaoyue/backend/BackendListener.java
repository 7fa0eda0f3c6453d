package com.cy.yaoyue.backend;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the backend stand-in before the first test of a JVM (registered in surefire's configuration),
 * so the tests and the start reach it with no extra step.
 */
public class BackendListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        StubBackend.start();
    }
}
