/*
 * The device console: plays the printer (SDK/J stand-in) for the Xlet here. It loads
 * galrinix.RicohXlet from an install folder (its argument; by default the folder holding the
 * shipped app.config), calls initXlet and startXlet, prints the panel, then reads commands from
 * standard input and prints the panel after each:
 *   show | press N | type TEXT | send MSG | login USER | logout
 *   pause | start | suspend | resume | destroy | quit
 * `send XletState.DESTROYED` sends the servlet's DESTROYED state instead of a string.
 */
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.ricoh.auth.Authenticator;

import jp.co.ricoh.dsdk.auth.service.AuthContext;
import jp.co.ricoh.dsdk.osgi.service.comManager.ComManager;
import jp.co.ricoh.dsdk.osgi.service.multiXletManager.XletState;
import jp.co.ricoh.dsdk.panel.AttributeType;
import jp.co.ricoh.dsdk.panel.Button;
import jp.co.ricoh.dsdk.panel.Component;
import jp.co.ricoh.dsdk.panel.Frame;
import jp.co.ricoh.dsdk.panel.Label;
import jp.co.ricoh.dsdk.panel.Window;
import jp.co.ricoh.dsdk.system.LockMachineState;
import jp.co.ricoh.dsdk.xlet.SaveEnergyMode;
import jp.co.ricoh.dsdk.xlet.Xlet;
import jp.co.ricoh.dsdk.xlet.XletContext;
import jp.co.ricoh.dsdk.xlet.XletSubStateEnum;

import ricoh.dsdk.uiwidgets.UserInput;

public class DeviceConsole {
    private final XletContext context;
    private final Xlet xlet;
    private boolean destroyed;

    public DeviceConsole(String installPath) throws Exception {
        if (System.getProperty("dsdk.dsdk.version") == null) {
            System.setProperty("dsdk.dsdk.version", "4.0");
        }
        context = new XletContext(installPath);
        xlet = (Xlet) Class.forName("galrinix.RicohXlet").newInstance();
    }

    /** The printer starts the Xlet and sets up its own authentication. */
    public void boot() throws Exception {
        xlet.initXlet(context);
        xlet.startXlet();
        AuthContext.setUpAuthentication();
    }

    public Xlet getXlet() {
        return xlet;
    }

    public XletContext getContext() {
        return context;
    }

    /** Runs one command line; false once the console is to end. */
    public boolean execute(String line) throws Exception {
        String[] words = line.trim().split(" ", 2);
        String command = words[0];
        String arg = words.length > 1 ? words[1] : "";
        if ("show".equals(command) || command.isEmpty()) {
            return true;
        } else if ("press".equals(command)) {
            List<Component> shown = visibleComponents();
            int n = Integer.parseInt(arg.trim());
            if (n < 1 || n > shown.size() || !(shown.get(n - 1) instanceof Button)
                    || !((Button) shown.get(n - 1)).press()) {
                System.out.println("[printer] " + n + " is no button that can be pressed");
            }
        } else if ("type".equals(command)) {
            if (!UserInput.answer(arg)) {
                System.out.println("[printer] no keyboard is open");
            }
        } else if ("send".equals(command)) {
            ComManager.getInstance().deliver("XletState.DESTROYED".equals(arg) ? XletState.DESTROYED : arg);
        } else if ("login".equals(command)) {
            System.out.println("[printer] " + arg + " logs in at the printer");
            AuthContext.personLogsIn(arg);
            Authenticator.personLogsIn(arg);
        } else if ("logout".equals(command)) {
            System.out.println("[printer] the person logs out at the printer");
            AuthContext.personLogsOut();
            Authenticator.personLogsOut();
        } else if ("pause".equals(command)) {
            xlet.pauseXlet();
        } else if ("start".equals(command)) {
            xlet.startXlet();
        } else if ("suspend".equals(command)) {
            ((SaveEnergyMode) xlet).suspend(XletSubStateEnum.SAVE_ENERGY);
        } else if ("resume".equals(command)) {
            ((SaveEnergyMode) xlet).resumeActive(XletSubStateEnum.SAVE_ENERGY);
        } else if ("destroy".equals(command) || "quit".equals(command)) {
            if ("quit".equals(command)) {
                AuthContext.releaseAuthentication();
            }
            if (!destroyed) {
                destroyed = true;
                xlet.destroyXlet(true);
            }
            return !"quit".equals(command);
        } else {
            System.out.println("[printer] commands: show, press N, type TEXT, send MSG, login USER, logout,"
                    + " pause, start, suspend, resume, destroy, quit");
        }
        return true;
    }

    /** Every visible component, front window first, each window's in reading order. */
    public List<Component> visibleComponents() {
        List<Component> shown = new ArrayList<Component>();
        for (Window w : shownWindows()) {
            shown.addAll(shownIn(w.getComponents()));
        }
        shown.addAll(shownIn(root().getComponents()));
        return shown;
    }

    /** The panel as the person sees it. */
    public String panel() {
        StringBuilder out = new StringBuilder("==== printer panel ====\n");
        if (UserInput.getPrompt() != null) {
            out.append("keyboard open: ").append(UserInput.getPrompt()).append("  (answer: type TEXT)\n");
        }
        LockMachineState locks = LockMachineState.getInstance();
        if (locks.isLockAppliChange() || locks.isLockedPanelRelease()) {
            out.append("locked: application change ").append(locks.isLockAppliChange())
                    .append(", panel release ").append(locks.isLockedPanelRelease()).append('\n');
        }
        if (!root().isVisible()) {
            return out.append("(the panel is empty)\n").toString();
        }
        int n = 0;
        for (Window w : shownWindows()) {
            out.append("-- ").append(w.getClass().getSimpleName()).append(' ').append(w.getWidth()).append('x')
                    .append(w.getHeight()).append(" background ").append(w.getWindowBGColor()).append('\n');
            for (Component c : shownIn(w.getComponents())) {
                out.append(describe(++n, c));
            }
        }
        out.append("-- panel ").append(root().getWidth()).append('x').append(root().getHeight()).append('\n');
        for (Component c : shownIn(root().getComponents())) {
            out.append(describe(++n, c));
        }
        return out.toString();
    }

    private Frame root() {
        try {
            return (Frame) context.getContainer();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private List<Window> shownWindows() {
        List<Window> shown = new ArrayList<Window>();
        for (Window w : root().getWindows()) {
            if (w.isVisible() && root().isVisible()) {
                shown.add(w);
            }
        }
        return shown;
    }

    private static List<Component> shownIn(List<Component> components) {
        List<Component> shown = new ArrayList<Component>();
        for (Component c : components) {
            if (c.isVisible() && (c instanceof Button || !((Label) c).getText().isEmpty())) {
                shown.add(c);
            }
        }
        Collections.sort(shown, new Comparator<Component>() {
            public int compare(Component a, Component b) {
                return a.getY() != b.getY() ? a.getY() - b.getY() : a.getX() - b.getX();
            }
        });
        return shown;
    }

    private static String describe(int n, Component c) {
        String text;
        if (c instanceof Button) {
            Button b = (Button) c;
            text = "Button \"" + b.getLabel() + "\"";
            if (b.getLabel().isEmpty() && b.getIcon() != null) {
                text = "Button <" + b.getIcon().getIcon(AttributeType.NONE) + ">";
            }
            if (b.getAttributeType() == AttributeType.INVERSE) {
                text += " [ticked]";
            }
            if (!b.isEnabled()) {
                text += " [disabled]";
            }
        } else {
            text = "\"" + ((Label) c).getText() + "\"";
        }
        return String.format("%3d %s%n", n, text);
    }

    public static void main(String[] args) throws Exception {
        String installPath = args.length > 0 ? args[0]
                : new File(DeviceConsole.class.getClassLoader().getResource("app.config").toURI()).getParent();
        DeviceConsole console = new DeviceConsole(installPath);
        try {
            console.boot();
        } catch (Exception e) {
            System.out.println("[printer] the Xlet did not start: " + e);
            System.exit(1);
        }
        System.out.print(console.panel());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        boolean going = true;
        while (going && (line = in.readLine()) != null) {
            try {
                going = console.execute(line);
            } catch (Exception e) {
                System.out.println("[printer] " + e);
            }
            System.out.print(console.panel());
        }
        System.exit(0);
    }
}
