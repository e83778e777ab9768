/*
 * The start: runs the backend stand-in, points AppConfig.baseUrl at it (system property
 * app.baseUrl), and runs the app under Robolectric from its launcher activity, printing each
 * screen and reading plain commands from standard input. The host's part, no more.
 */
package start;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppStart {
    static final String HELP = "commands: click <id|text> | type <id> <text> | menu <title|id> | drawer <title|id>"
            + " | select <id> <item text> | date <yyyy-mm-dd|hh:mm> | popup <title|id> | row <list id> <n> [child id]"
            + " | file <path> (answers the app's request for a picture or file) | back | wait [ms] | show | help | quit";

    public static void main(String[] args) throws Exception {
        BackendServer backend = BackendServer.start(Integer.getInteger("backend.port", 0));
        System.setProperty("app.baseUrl", backend.url("central/"));
        System.out.println("backend stand-in at " + backend.url("") + "  (seed: admin / admin123, member 9450000002 / member123)");
        Result r = JUnitCore.runClasses(AppStart.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        backend.stop();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver().launch();
        System.out.println(app.screen());
        System.out.println(app.settle().screen());
        System.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        System.out.print("> ");
        System.out.flush();
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "": break;
                    case "quit": return;
                    case "help": System.out.println(HELP); break;
                    case "show": System.out.println(app.screen()); break;
                    case "click": app.click(line.trim().substring(6).trim()); System.out.println(app.screen()); break;
                    case "type": app.type(w[1], w.length > 2 ? w[2] : ""); System.out.println(app.screen()); break;
                    case "menu": app.menu(line.trim().substring(5).trim()); System.out.println(app.screen()); break;
                    case "drawer": app.drawer(line.trim().substring(7).trim()); System.out.println(app.screen()); break;
                    case "select": app.select(w[1], w[2]); System.out.println(app.screen()); break;
                    case "date": app.pickDate(w[1]); System.out.println(app.screen()); break;
                    case "popup": app.popup(line.trim().substring(6).trim()); System.out.println(app.screen()); break;
                    case "row": {
                        String[] r = line.trim().split("\\s+");
                        app.row(r[1], Integer.parseInt(r[2]), r.length > 3 ? r[3] : null);
                        System.out.println(app.screen());
                        break;
                    }
                    case "file": app.file(line.trim().substring(5).trim()); System.out.println(app.screen()); break;
                    case "back": app.back(); System.out.println(app.screen()); break;
                    case "wait": app.settle(w.length > 1 ? Long.parseLong(w[1]) : 3000); System.out.println(app.screen()); break;
                    default: System.out.println(HELP);
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            if (app.current() == null) { System.out.println("(the app has closed)"); return; }
            System.out.print("> ");
            System.out.flush();
        }
    }
}
