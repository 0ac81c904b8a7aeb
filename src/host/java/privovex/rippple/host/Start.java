package privovex.rippple.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stand.api.ApiStandIn;

/**
 * The README's start: runs the API stand-in on this machine, then the app under Robolectric (StartHost).
 */
public class Start {

    public static void main(String[] args) throws Exception {
        ApiStandIn api = ApiStandIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("rippple.root", "http://127.0.0.1:" + api.port());
        Result result = new JUnitCore().run(StartHost.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        api.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
