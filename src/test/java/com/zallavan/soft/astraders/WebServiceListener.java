package com.zallavan.soft.astraders;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Brings the web-service stand-in (stubs/web-service) up as its own process for the whole run, on the port that the
 * app's https URLs reach, and has it restore its seed records before each test.
 */
public class WebServiceListener extends RunListener {
    private Process service;
    private PrintStream commands;
    private BufferedReader replies;

    @Override
    public void testRunStarted(Description description) throws Exception {
        service = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("webservice.classpath"), "webservice.WebService", "443",
                System.getProperty("webservice.keystore"), "changeit", System.getProperty("webservice.uploads"),
                System.getProperty("webservice.log"))
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        commands = new PrintStream(service.getOutputStream(), true);
        replies = new BufferedReader(new InputStreamReader(service.getInputStream()));
        if (!"ready".equals(replies.readLine())) {
            throw new IllegalStateException("the web-service stand-in did not start");
        }
    }

    @Override
    public void testStarted(Description description) throws Exception {
        commands.println("reset");
        replies.readLine();
    }

    @Override
    public void testRunFinished(Result result) throws Exception {
        commands.close();
        service.waitFor();
    }
}
