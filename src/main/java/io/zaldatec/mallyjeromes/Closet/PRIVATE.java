/*
 * Builds and runs one App Inventor screen on the Kawa Scheme runtime: a chat view for online
 * users, five buttons, a Firebase database, a clock and an ad component. run(CallContext) declares
 * every component and binds each event handler. In the REPL it applies each step at once;
 * otherwise it queues steps in the form's lists, and $define drains them in order: register
 * events, bind globals, apply screen properties, construct components, run their property thunks
 * and initialize them. At run time dispatchEvent maps a component and event name to the handler
 * bound in the form environment and applies it. Initialize and every clock tick load an ad and
 * AdLoaded shows it, Firebase changes are appended to the chat view, and the buttons show or hide
 * it, retitle the screen, switch screens or close the app.
 */
package io.zaldatec.mallyjeromes.Closet;

import com.google.appinventor.components.runtime.Button;
import com.google.appinventor.components.runtime.ChameleonAd;
import com.google.appinventor.components.runtime.ChatView;
import com.google.appinventor.components.runtime.Clock;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.FirebaseDB;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.HandlesEventDispatching;
import com.google.appinventor.components.runtime.errors.PermissionException;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import com.google.appinventor.components.runtime.util.RetValManager;
import com.google.appinventor.components.runtime.util.RuntimeErrorAlert;
import com.google.youngandroid.runtime;

import gnu.expr.Language;
import gnu.expr.ModuleBody;
import gnu.expr.ModuleInfo;
import gnu.expr.ModuleMethod;
import gnu.kawa.functions.GetNamedPart;
import gnu.kawa.functions.IsEqual;
import gnu.kawa.reflect.Invoke;
import gnu.kawa.reflect.SlotGet;
import gnu.kawa.reflect.SlotSet;
import gnu.lists.Consumer;
import gnu.lists.FString;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.lists.PairWithPosition;
import gnu.lists.VoidConsumer;
import gnu.mapping.CallContext;
import gnu.mapping.Environment;
import gnu.mapping.SimpleSymbol;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.math.IntNum;

import kawa.lang.Promise;
import kawa.lib.lists;
import kawa.lib.misc;
import kawa.lib.strings;
import kawa.standard.Scheme;

// The screen PRIVATE: the online users list, the chat buttons, the Firebase bucket, the ad clock and the ad.
public class PRIVATE extends Form implements Runnable {
    /**
     * Static handle to the current instance: run sets it to null and $define sets it to this only
     * after run returns, so code reading it during run sees null.
     */
    public static PRIVATE PRIVATE;
    /**
     * nullValueThunk yields the value bound to *the-null-value*, and formSetupThunk, wrapped in a
     * Promise, applies the screen properties; both run inside $define.
     */
    static ModuleMethod nullValueThunk;
    static ModuleMethod formSetupThunk;
    /**
     * Each Repl thunk applies a component's designer properties when the component is added inside
     * the REPL, and the matching Init thunk is queued for $define; all of them share the frame
     * with the handlers.
     */
    static ModuleMethod onlineUserChatView1ReplThunk;
    static ModuleMethod onlineUserChatView1InitThunk;
    static ModuleMethod xButton1ReplThunk;
    static ModuleMethod xButton1InitThunk;
    static ModuleMethod refreshButton1ReplThunk;
    static ModuleMethod refreshButton1InitThunk;
    static ModuleMethod onlineUserFinalButton1ReplThunk;
    static ModuleMethod onlineUserFinalButton1InitThunk;
    static ModuleMethod chatroomFinalButton3ReplThunk;
    static ModuleMethod chatroomFinalButton3InitThunk;
    static ModuleMethod logoutFinalButton2ReplThunk;
    static ModuleMethod logoutFinalButton2InitThunk;
    static ModuleMethod firebaseDatabase1ReplThunk;
    static ModuleMethod firebaseDatabase1InitThunk;
    static ModuleMethod clock1ReplThunk;
    static ModuleMethod clock1InitThunk;
    static ModuleMethod chameleonAd1ReplThunk;
    static ModuleMethod chameleonAd1InitThunk;
    /**
     * Every symbol is made through symbol(), so each name here is the same symbol the runtime and
     * environments use; a handler symbol such as X_Button1$Click must equal the full event name
     * that lookupHandler builds.
     */
    static final SimpleSymbol nullValueSymbol = symbol("*the-null-value*");
    static final SimpleSymbol getMessageSymbol = symbol("getMessage");
    static final SimpleSymbol privateSymbol = symbol("PRIVATE");
    static final SimpleSymbol textTypeSymbol = symbol("text");
    static final SimpleSymbol numberTypeSymbol = symbol("number");
    static final SimpleSymbol booleanTypeSymbol = symbol("boolean");
    static final SimpleSymbol appNameSymbol = symbol("AppName");
    static final SimpleSymbol minSdkSymbol = symbol("MinSdk");
    /**
     * Screen minimum SDK level, applied as a number through the MinSdk property.
     */
    static final IntNum minSdkValue = IntNum.make(22);
    static final SimpleSymbol titleSymbol = symbol("Title");
    static final SimpleSymbol visibleSymbol = symbol("Visible");
    static final SimpleSymbol textSymbol = symbol("Text");
    static final SimpleSymbol projectBucketSymbol = symbol("ProjectBucket");
    static final SimpleSymbol timerIntervalSymbol = symbol("TimerInterval");
    /**
     * Clock interval in milliseconds: 60000 gives one Timer event, and with it one ad load, per
     * minute.
     */
    static final IntNum timerIntervalValue = IntNum.make(60000);
    static final SimpleSymbol testModeSymbol = symbol("TestMode");
    static final SimpleSymbol loadAdSymbol = symbol("LoadAd");
    static final SimpleSymbol showAdSymbol = symbol("ShowAd");
    static final SimpleSymbol addMessageSymbol = symbol("AddMessage");
    static final SimpleSymbol backPressedSymbol = symbol("BackPressed");
    static final SimpleSymbol initializeSymbol = symbol("Initialize");
    static final SimpleSymbol clickSymbol = symbol("Click");
    static final SimpleSymbol userImageClickSymbol = symbol("UserImageClick");
    static final SimpleSymbol dataChangedSymbol = symbol("DataChanged");
    static final SimpleSymbol timerSymbol = symbol("Timer");
    static final SimpleSymbol adLoadedSymbol = symbol("AdLoaded");
    static final SimpleSymbol privateBackPressedSymbol = symbol("PRIVATE$BackPressed");
    static final SimpleSymbol privateInitializeSymbol = symbol("PRIVATE$Initialize");
    static final SimpleSymbol onlineUserChatView1Symbol = symbol("Online_User_Chat_View1");
    static final SimpleSymbol onlineUserChatView1ClickSymbol = symbol("Online_User_Chat_View1$Click");
    static final SimpleSymbol onlineUserChatView1UserImageClickSymbol = symbol("Online_User_Chat_View1$UserImageClick");
    static final SimpleSymbol xButton1Symbol = symbol("X_Button1");
    static final SimpleSymbol xButton1ClickSymbol = symbol("X_Button1$Click");
    static final SimpleSymbol refreshButton1Symbol = symbol("REfresh_Button1");
    static final SimpleSymbol refreshButton1ClickSymbol = symbol("REfresh_Button1$Click");
    static final SimpleSymbol onlineUserFinalButton1Symbol = symbol("ONLINE_USER_FINAL_Button1");
    static final SimpleSymbol onlineUserFinalButton1ClickSymbol = symbol("ONLINE_USER_FINAL_Button1$Click");
    static final SimpleSymbol chatroomFinalButton3Symbol = symbol("CHATROOM_FINAL_Button3");
    static final SimpleSymbol chatroomFinalButton3ClickSymbol = symbol("CHATROOM_FINAL_Button3$Click");
    static final SimpleSymbol logoutFinalButton2Symbol = symbol("LOGOUT_FINAL_Button2");
    static final SimpleSymbol logoutFinalButton2ClickSymbol = symbol("LOGOUT_FINAL_Button2$Click");
    static final SimpleSymbol firebaseDatabase1Symbol = symbol("Firebase_Database1");
    static final SimpleSymbol firebaseDatabase1DataChangedSymbol = symbol("Firebase_Database1$DataChanged");
    static final SimpleSymbol clock1Symbol = symbol("Clock1");
    static final SimpleSymbol clock1TimerSymbol = symbol("Clock1$Timer");
    static final SimpleSymbol chameleonAd1Symbol = symbol("Chameleon_Ad1");
    static final SimpleSymbol chameleonAd1AdLoadedSymbol = symbol("Chameleon_Ad1$AdLoaded");
    /**
     * Fully qualified component class names; Invoke.make in $define builds each component from one
     * of these strings.
     */
    static final FString chatViewClassName = new FString(ChatView.class.getName());
    static final FString buttonClassName = new FString(Button.class.getName());
    static final FString firebaseDBClassName = new FString(FirebaseDB.class.getName());
    static final FString clockClassName = new FString(Clock.class.getName());
    static final FString chameleonAdClassName = new FString(ChameleonAd.class.getName());
    /**
     * Argument-type list for the open-another-screen call: one text type, so the single screen
     * name is coerced to text; it also carries the source name PRIVATE.yail and position 0.
     */
    static final PairWithPosition openAnotherScreenLocation = PairWithPosition.make(textTypeSymbol, LList.Empty, "PRIVATE.yail", 0);
    /**
     * Component fields stay null until $define creates each component and stores it by name
     * through SlotSet, so each field name must match its symbol exactly, including spellings such
     * as REfresh_Button1.
     */
    public ChatView Online_User_Chat_View1;
    public Button X_Button1;
    public Button REfresh_Button1;
    public Button ONLINE_USER_FINAL_Button1;
    public Button CHATROOM_FINAL_Button3;
    public Button LOGOUT_FINAL_Button2;
    public FirebaseDB Firebase_Database1;
    public Clock Clock1;
    public ChameleonAd Chameleon_Ad1;
    /**
     * Queues filled by run when not in the REPL. Each add prepends with cons, so they hold the
     * newest entry first; $define reverses the component, global and after-creation lists before
     * use but walks the events list as is.
     */
    public LList components$Mnto$Mncreate;
    public LList events$Mnto$Mnregister;
    public LList form$Mndo$Mnafter$Mncreation;
    /**
     * Maps component, screen and handler symbols to values; dispatchEvent and lookupHandler read
     * it, and $define binds the screen symbol to this form here before any component is built.
     */
    public Environment form$Mnenvironment;
    public Symbol form$Mnname$Mnsymbol;
    /**
     * Holds global variables; $define binds each queued global name here to the value its thunk
     * returns.
     */
    public Environment global$Mnvar$Mnenvironment;
    public LList global$Mnvars$Mnto$Mncreate;
    /**
     * Runtime-facing procedures; each ModuleMethod routes through PRIVATE$frame to the instance
     * method of the same name.
     */
    public final ModuleMethod android$Mnlog$Mnform;
    public final ModuleMethod add$Mnto$Mnform$Mnenvironment;
    public final ModuleMethod lookup$Mnin$Mnform$Mnenvironment;
    public final ModuleMethod is$Mnbound$Mnin$Mnform$Mnenvironment;
    public final ModuleMethod add$Mnto$Mnglobal$Mnvar$Mnenvironment;
    public final ModuleMethod add$Mnto$Mnevents;
    public final ModuleMethod add$Mnto$Mncomponents;
    public final ModuleMethod add$Mnto$Mnglobal$Mnvars;
    public final ModuleMethod add$Mnto$Mnform$Mndo$Mnafter$Mncreation;
    public final ModuleMethod send$Mnerror;
    public final ModuleMethod process$Mnexception;
    public final ModuleMethod dispatchEvent;
    public final ModuleMethod lookup$Mnhandler;
    public final ModuleMethod $define;
    /**
     * Event handlers as procedures; each is bound in the form environment under its full event
     * name, which is how dispatchEvent finds it.
     */
    public final ModuleMethod PRIVATE$BackPressed;
    public final ModuleMethod PRIVATE$Initialize;
    public final ModuleMethod Online_User_Chat_View1$Click;
    public final ModuleMethod Online_User_Chat_View1$UserImageClick;
    public final ModuleMethod X_Button1$Click;
    public final ModuleMethod REfresh_Button1$Click;
    public final ModuleMethod ONLINE_USER_FINAL_Button1$Click;
    public final ModuleMethod CHATROOM_FINAL_Button3$Click;
    public final ModuleMethod LOGOUT_FINAL_Button2$Click;
    public final ModuleMethod Firebase_Database1$DataChanged;
    public final ModuleMethod Clock1$Timer;
    public final ModuleMethod Chameleon_Ad1$AdLoaded;

    /**
     * Goes through readResolve so a name that already has a symbol yields that shared instance, so
     * every use of one name gives the same symbol.
     */
    static SimpleSymbol symbol(String name) {
        return (SimpleSymbol) new SimpleSymbol(name).readResolve();
    }

    public PRIVATE() {
        // Registers this module with Kawa before any procedure is created.
        ModuleInfo.register(this);
        // One frame serves every procedure below; it needs the back reference to call this form's
        // instance methods.
        PRIVATE$frame frame = new PRIVATE$frame();
        frame.form = this;
        // PRIVATE$frame switches on each selector. Arity packs min | max << 12: 0 none, 4097 one,
        // 8194 two, 8193 one to two, 16388 four, 45067 eleven.
        android$Mnlog$Mnform = new ModuleMethod(frame, 1, "android-log-form", 4097);
        add$Mnto$Mnform$Mnenvironment = new ModuleMethod(frame, 2, "add-to-form-environment", 8194);
        // The one-to-two arity lets a call reach either lookupInFormEnvironment overload, with or
        // without a default.
        lookup$Mnin$Mnform$Mnenvironment = new ModuleMethod(frame, 3, "lookup-in-form-environment", 8193);
        is$Mnbound$Mnin$Mnform$Mnenvironment = new ModuleMethod(frame, 5, "is-bound-in-form-environment", 4097);
        add$Mnto$Mnglobal$Mnvar$Mnenvironment = new ModuleMethod(frame, 6, "add-to-global-var-environment", 8194);
        add$Mnto$Mnevents = new ModuleMethod(frame, 7, "add-to-events", 8194);
        add$Mnto$Mncomponents = new ModuleMethod(frame, 8, "add-to-components", 16388);
        add$Mnto$Mnglobal$Mnvars = new ModuleMethod(frame, 9, "add-to-global-vars", 8194);
        add$Mnto$Mnform$Mndo$Mnafter$Mncreation = new ModuleMethod(frame, 10, "add-to-form-do-after-creation", 4097);
        send$Mnerror = new ModuleMethod(frame, 11, "send-error", 4097);
        process$Mnexception = new ModuleMethod(frame, 12, "process-exception", 4097);
        dispatchEvent = new ModuleMethod(frame, 13, "dispatchEvent", 16388);
        lookup$Mnhandler = new ModuleMethod(frame, 14, "lookup-handler", 8194);
        // Thunks get a null name, while handlers get their full event name symbol. Selector
        // numbers must stay in step with the cases of PRIVATE$frame: reusing or changing one
        // routes calls to the wrong method.
        nullValueThunk = new ModuleMethod(frame, 15, null, 0);
        $define = new ModuleMethod(frame, 16, "$define", 0);
        formSetupThunk = new ModuleMethod(frame, 17, null, 0);
        PRIVATE$BackPressed = new ModuleMethod(frame, 18, privateBackPressedSymbol, 0);
        PRIVATE$Initialize = new ModuleMethod(frame, 19, privateInitializeSymbol, 0);
        onlineUserChatView1ReplThunk = new ModuleMethod(frame, 68, null, 0);
        onlineUserChatView1InitThunk = new ModuleMethod(frame, 69, null, 0);
        // Click delivers eleven values, matching the eleven parameters of the handler below.
        Online_User_Chat_View1$Click = new ModuleMethod(frame, 70, onlineUserChatView1ClickSymbol, 45067);
        Online_User_Chat_View1$UserImageClick = new ModuleMethod(frame, 71, onlineUserChatView1UserImageClickSymbol, 8194);
        xButton1ReplThunk = new ModuleMethod(frame, 86, null, 0);
        xButton1InitThunk = new ModuleMethod(frame, 87, null, 0);
        X_Button1$Click = new ModuleMethod(frame, 88, xButton1ClickSymbol, 0);
        refreshButton1ReplThunk = new ModuleMethod(frame, 105, null, 0);
        refreshButton1InitThunk = new ModuleMethod(frame, 106, null, 0);
        REfresh_Button1$Click = new ModuleMethod(frame, 107, refreshButton1ClickSymbol, 0);
        onlineUserFinalButton1ReplThunk = new ModuleMethod(frame, 112, null, 0);
        onlineUserFinalButton1InitThunk = new ModuleMethod(frame, 113, null, 0);
        ONLINE_USER_FINAL_Button1$Click = new ModuleMethod(frame, 114, onlineUserFinalButton1ClickSymbol, 0);
        chatroomFinalButton3ReplThunk = new ModuleMethod(frame, 119, null, 0);
        chatroomFinalButton3InitThunk = new ModuleMethod(frame, 120, null, 0);
        CHATROOM_FINAL_Button3$Click = new ModuleMethod(frame, 121, chatroomFinalButton3ClickSymbol, 0);
        logoutFinalButton2ReplThunk = new ModuleMethod(frame, 124, null, 0);
        logoutFinalButton2InitThunk = new ModuleMethod(frame, 125, null, 0);
        LOGOUT_FINAL_Button2$Click = new ModuleMethod(frame, 126, logoutFinalButton2ClickSymbol, 0);
        firebaseDatabase1ReplThunk = new ModuleMethod(frame, 131, null, 0);
        firebaseDatabase1InitThunk = new ModuleMethod(frame, 132, null, 0);
        Firebase_Database1$DataChanged = new ModuleMethod(frame, 133, firebaseDatabase1DataChangedSymbol, 8194);
        clock1ReplThunk = new ModuleMethod(frame, 136, null, 0);
        clock1InitThunk = new ModuleMethod(frame, 137, null, 0);
        Clock1$Timer = new ModuleMethod(frame, 138, clock1TimerSymbol, 0);
        chameleonAd1ReplThunk = new ModuleMethod(frame, 141, null, 0);
        chameleonAd1InitThunk = new ModuleMethod(frame, 142, null, 0);
        Chameleon_Ad1$AdLoaded = new ModuleMethod(frame, 143, chameleonAd1AdLoadedSymbol, 0);
    }

    /**
     * Thunk for *the-null-value*; $define binds that global to the null returned here.
     */
    static Object nullValue() {
        return null;
    }

    /**
     * $define forces this through a Promise after globals are bound and before any component
     * exists. The result of the last call, the Title set, is what the thunk yields.
     */
    static Object formSetup() {
        // AppName and Title are text and MinSdk a number; setAndCoerceProperty coerces each value
        // to the type named by its last argument.
        runtime.setAndCoerceProperty$Ex(privateSymbol, appNameSymbol, "Closet", textTypeSymbol);
        runtime.setAndCoerceProperty$Ex(privateSymbol, minSdkSymbol, minSdkValue, numberTypeSymbol);
        return runtime.setAndCoerceProperty$Ex(privateSymbol, titleSymbol, "PRIVATE", textTypeSymbol);
    }

    /**
     * Accepts a message and discards it; dispatchEvent and $define pass exception messages here
     * just before processException.
     */
    public void androidLogForm(Object message) {}

    /**
     * Overwrites any earlier binding for the same symbol; requires run to have created the
     * environment first.
     */
    public void addToFormEnvironment(Symbol name, Object value) {
        form$Mnenvironment.put(name, value);
    }

    /**
     * Same precondition: unlike the two-argument lookup, no null check guards form$Mnenvironment
     * here.
     */
    public boolean isBoundInFormEnvironment(Symbol name) {
        return form$Mnenvironment.isBound(name);
    }

    /**
     * Missing names yield Boolean.FALSE, the Scheme false value, not null.
     */
    public Object lookupInFormEnvironment(Symbol name) {
        return lookupInFormEnvironment(name, Boolean.FALSE);
    }

    /**
     * Returns defaultValue both when the environment does not exist yet and when the name is
     * unbound, so callers cannot tell those cases apart.
     */
    public Object lookupInFormEnvironment(Symbol name, Object defaultValue) {
        return form$Mnenvironment != null && form$Mnenvironment.isBound(name) ? form$Mnenvironment.get(name) : defaultValue;
    }

    public void addToGlobalVarEnvironment(Symbol name, Object value) {
        global$Mnvar$Mnenvironment.put(name, value);
    }

    /**
     * Stores (component . event) pairs, newest first; $define registers each pair with the
     * EventDispatcher.
     */
    public void addToEvents(Object componentNameStr, Object eventNameStr) {
        events$Mnto$Mnregister = lists.cons(lists.cons(componentNameStr, eventNameStr), events$Mnto$Mnregister);
    }

    /**
     * One four-element entry per component: container symbol, class name, component symbol, init
     * thunk. $define reads them by position with car, cadr, caddr and cadddr, so this order must
     * not change.
     */
    public void addToComponents(Object containerName, Object componentType, Object componentName, Object initThunk) {
        components$Mnto$Mncreate = lists.cons(LList.list4(containerName, componentType, componentName, initThunk), components$Mnto$Mncreate);
    }

    /**
     * Stores a (name thunk) pair; $define calls the thunk and binds its result as the global's
     * value.
     */
    public void addToGlobalVars(Object name, Object loadThunk) {
        global$Mnvars$Mnto$Mncreate = lists.cons(LList.list2(name, loadThunk), global$Mnvars$Mnto$Mncreate);
    }

    /**
     * Entries are forced in $define after the globals are bound; a Promise runs its thunk at most
     * once.
     */
    public void addToFormDoAfterCreation(Object thunk) {
        form$Mndo$Mnafter$Mncreation = lists.cons(thunk, form$Mndo$Mnafter$Mncreation);
    }

    /**
     * Passes the message on as a string; a null message stays null.
     */
    public void sendError(Object message) {
        RetValManager.sendError(message == null ? null : message.toString());
    }

    /**
     * Reads getMessage through Kawa named-part access and shows a runtime error alert. Its title
     * is the YailRuntimeError's error type, else "Runtime Error", and its button reads "End
     * Application". Any throwable raised while building the alert is rethrown unchecked.
     */
    public void processException(Object ex) {
        try {
            Object message = Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(ex, getMessageSymbol));
            RuntimeErrorAlert.alert(this, message == null ? null : message.toString(), ex instanceof YailRuntimeError ? ((YailRuntimeError) ex).getErrorType() : "Runtime Error", "End Application");
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Routes one event: the component name must be bound in the form environment, and bound to
     * this exact object, or the result is false. For "X_Button1" and "Click" the handler symbol is
     * X_Button1$Click, so the arguments reach X_Button1$Click. Returns true only when the handler
     * finishes without throwing.
     */
    @Override
    public boolean dispatchEvent(Component componentObject, String componentName, String eventName, Object[] args) {
        SimpleSymbol componentNameSymbol = misc.string$To$Symbol(componentName);
        // An unbound component name means this form has no such component, so the event is
        // unregistered from delegation to this form.
        if (!isBoundInFormEnvironment(componentNameSymbol)) {
            EventDispatcher.unregisterEventForDelegation(this, componentName, eventName);
            return false;
        }
        // A different object under the same name is not this form's component, so its event is not
        // handled here.
        if (lookupInFormEnvironment(componentNameSymbol) != componentObject) {
            return false;
        }
        Object handler = lookupHandler(componentName, eventName);
        try {
            // args becomes a Scheme list spread as the handler's arguments, so its length must fit
            // that handler's arity.
            Scheme.apply.apply2(handler, LList.makeList(args, 0));
            return true;
        } catch (PermissionException ex) {
            ex.printStackTrace();
            // A permission failure inside the form's own PermissionNeeded handler is shown as an
            // error; any other is reported through PermissionDenied with the component, event name
            // and needed permission.
            if (this == componentObject && IsEqual.apply(eventName, "PermissionNeeded")) {
                processException(ex);
            } else {
                PermissionDenied(componentObject, eventName, ex.getPermissionNeeded());
            }
            return false;
        } catch (Throwable ex) {
            androidLogForm(ex.getMessage());
            ex.printStackTrace();
            processException(ex);
            return false;
        }
    }

    /**
     * Joins component and event into one full event name and looks it up; an unbound name yields
     * Boolean.FALSE.
     */
    public Object lookupHandler(Object componentName, Object eventName) {
        return lookupInFormEnvironment(misc.string$To$Symbol(EventDispatcher.makeFullEventName(componentName.toString(), eventName.toString())));
    }

    /**
     * Each handler first calls setThisForm so the runtime treats this screen as current before
     * touching components. Back closes this screen.
     */
    public Object PRIVATE$BackPressed() throws Throwable {
        runtime.setThisForm();
        return runtime.callYailPrimitive(runtime.close$Mnscreen, LList.Empty, LList.Empty, "close screen");
    }

    /**
     * Starts the ad cycle: LoadAd here, then Chameleon_Ad1$AdLoaded shows the ad once it arrives.
     */
    public Object PRIVATE$Initialize() throws Throwable {
        runtime.setThisForm();
        return runtime.callComponentMethod(chameleonAd1Symbol, loadAdSymbol, LList.Empty, LList.Empty);
    }

    /**
     * The chat view starts hidden; the Online users button shows it and X hides it again.
     */
    static Object onlineUserChatView1Repl() {
        return runtime.setAndCoerceProperty$Ex(onlineUserChatView1Symbol, visibleSymbol, Boolean.FALSE, booleanTypeSymbol);
    }

    /**
     * The Init thunk delegates to the Repl thunk, so the queued and REPL paths set the same
     * properties; every component below follows this pattern.
     */
    static Object onlineUserChatView1Init() {
        return onlineUserChatView1Repl();
    }

    /**
     * Only user is used: the screen title becomes the clicked entry's user, coerced to text.
     */
    public Object Online_User_Chat_View1$Click(Object index, Object user, Object message, Object image, Object time, Object date,
            Object side, Object status, Object backgroundColor, Object textColor, Object fontSize) {
        runtime.setThisForm();
        return runtime.setAndCoerceProperty$Ex(privateSymbol, titleSymbol, user, textTypeSymbol);
    }

    /**
     * Clicking a user image retitles the screen the same way as clicking the entry.
     */
    public Object Online_User_Chat_View1$UserImageClick(Object user, Object image) {
        runtime.setThisForm();
        return runtime.setAndCoerceProperty$Ex(privateSymbol, titleSymbol, user, textTypeSymbol);
    }

    static Object xButton1Repl() {
        return runtime.setAndCoerceProperty$Ex(xButton1Symbol, textSymbol, "X", textTypeSymbol);
    }

    static Object xButton1Init() {
        return xButton1Repl();
    }

    /**
     * Hides the chat view without changing anything else on the screen.
     */
    public Object X_Button1$Click() {
        runtime.setThisForm();
        return runtime.setAndCoerceProperty$Ex(onlineUserChatView1Symbol, visibleSymbol, Boolean.FALSE, booleanTypeSymbol);
    }

    static Object refreshButton1Repl() {
        return runtime.setAndCoerceProperty$Ex(refreshButton1Symbol, textSymbol, "Refresh", textTypeSymbol);
    }

    static Object refreshButton1Init() {
        return refreshButton1Repl();
    }

    /**
     * Opens the REFRESH screen, passing its name as text, then closes this one; the open call
     * comes first.
     */
    public Object REfresh_Button1$Click() throws Throwable {
        runtime.setThisForm();
        runtime.callYailPrimitive(runtime.open$Mnanother$Mnscreen, LList.list1("REFRESH"), openAnotherScreenLocation, "open another screen");
        return runtime.callYailPrimitive(runtime.close$Mnscreen, LList.Empty, LList.Empty, "close screen");
    }

    static Object onlineUserFinalButton1Repl() {
        return runtime.setAndCoerceProperty$Ex(onlineUserFinalButton1Symbol, textSymbol, "Online users", textTypeSymbol);
    }

    static Object onlineUserFinalButton1Init() {
        return onlineUserFinalButton1Repl();
    }

    /**
     * Shows the chat view that starts hidden.
     */
    public Object ONLINE_USER_FINAL_Button1$Click() {
        runtime.setThisForm();
        return runtime.setAndCoerceProperty$Ex(onlineUserChatView1Symbol, visibleSymbol, Boolean.TRUE, booleanTypeSymbol);
    }

    static Object chatroomFinalButton3Repl() {
        return runtime.setAndCoerceProperty$Ex(chatroomFinalButton3Symbol, textSymbol, "Chatroom", textTypeSymbol);
    }

    static Object chatroomFinalButton3Init() {
        return chatroomFinalButton3Repl();
    }

    /**
     * Sets the screen title to CHATROOM.
     */
    public Object CHATROOM_FINAL_Button3$Click() {
        runtime.setThisForm();
        return runtime.setAndCoerceProperty$Ex(privateSymbol, titleSymbol, "CHATROOM", textTypeSymbol);
    }

    static Object logoutFinalButton2Repl() {
        return runtime.setAndCoerceProperty$Ex(logoutFinalButton2Symbol, textSymbol, "Logout", textTypeSymbol);
    }

    static Object logoutFinalButton2Init() {
        return logoutFinalButton2Repl();
    }

    /**
     * Ends the whole application, not only this screen.
     */
    public Object LOGOUT_FINAL_Button2$Click() throws Throwable {
        runtime.setThisForm();
        return runtime.callYailPrimitive(runtime.close$Mnapplication, LList.Empty, LList.Empty, "close application");
    }

    /**
     * Uses Closet as the project bucket, the same text as AppName.
     */
    static Object firebaseDatabase1Repl() {
        return runtime.setAndCoerceProperty$Ex(firebaseDatabase1Symbol, projectBucketSymbol, "Closet", textTypeSymbol);
    }

    static Object firebaseDatabase1Init() {
        return firebaseDatabase1Repl();
    }

    /**
     * Adds each change as a chat message, with tag and value both coerced to text.
     */
    public Object Firebase_Database1$DataChanged(Object tag, Object value) throws Throwable {
        runtime.setThisForm();
        return runtime.callComponentMethod(onlineUserChatView1Symbol, addMessageSymbol, LList.list2(tag, value), LList.list2(textTypeSymbol, textTypeSymbol));
    }

    /**
     * Sets the Clock1 interval; the Timer handler below reloads the ad on each tick.
     */
    static Object clock1Repl() {
        return runtime.setAndCoerceProperty$Ex(clock1Symbol, timerIntervalSymbol, timerIntervalValue, numberTypeSymbol);
    }

    static Object clock1Init() {
        return clock1Repl();
    }

    /**
     * Every tick requests a new ad, and AdLoaded then shows it, so the ad refreshes once per
     * interval.
     */
    public Object Clock1$Timer() throws Throwable {
        runtime.setThisForm();
        return runtime.callComponentMethod(chameleonAd1Symbol, loadAdSymbol, LList.Empty, LList.Empty);
    }

    /**
     * Puts the ad component in test mode, set as a boolean.
     */
    static Object chameleonAd1Repl() {
        return runtime.setAndCoerceProperty$Ex(chameleonAd1Symbol, testModeSymbol, Boolean.TRUE, booleanTypeSymbol);
    }

    static Object chameleonAd1Init() {
        return chameleonAd1Repl();
    }

    /**
     * Shows the ad as soon as a load completes.
     */
    public Object Chameleon_Ad1$AdLoaded() throws Throwable {
        runtime.setThisForm();
        return runtime.callComponentMethod(chameleonAd1Symbol, showAdSymbol, LList.Empty, LList.Empty);
    }

    // Designer thunks of components that nothing here names: they set nothing.
    static Object lambda4() { return Values.empty; }
    static Object lambda5() { return Values.empty; }
    static Object lambda6() { return Values.empty; }
    static Object lambda7() { return Values.empty; }
    static Object lambda8() { return Values.empty; }
    static Object lambda9() { return Values.empty; }
    static Object lambda10() { return Values.empty; }
    static Object lambda11() { return Values.empty; }
    static Object lambda12() { return Values.empty; }
    static Object lambda13() { return Values.empty; }
    static Object lambda14() { return Values.empty; }
    static Object lambda15() { return Values.empty; }
    static Object lambda16() { return Values.empty; }
    static Object lambda17() { return Values.empty; }
    static Object lambda18() { return Values.empty; }
    static Object lambda19() { return Values.empty; }
    static Object lambda20() { return Values.empty; }
    static Object lambda21() { return Values.empty; }
    static Object lambda22() { return Values.empty; }
    static Object lambda23() { return Values.empty; }
    static Object lambda24() { return Values.empty; }
    static Object lambda25() { return Values.empty; }
    static Object lambda26() { return Values.empty; }
    static Object lambda27() { return Values.empty; }
    static Object lambda28() { return Values.empty; }
    static Object lambda29() { return Values.empty; }
    static Object lambda30() { return Values.empty; }
    static Object lambda31() { return Values.empty; }
    static Object lambda32() { return Values.empty; }
    static Object lambda33() { return Values.empty; }
    static Object lambda34() { return Values.empty; }
    static Object lambda35() { return Values.empty; }
    static Object lambda36() { return Values.empty; }
    static Object lambda37() { return Values.empty; }
    static Object lambda38() { return Values.empty; }
    static Object lambda39() { return Values.empty; }
    static Object lambda40() { return Values.empty; }
    static Object lambda41() { return Values.empty; }
    static Object lambda42() { return Values.empty; }
    static Object lambda43() { return Values.empty; }
    static Object lambda44() { return Values.empty; }
    static Object lambda45() { return Values.empty; }
    static Object lambda46() { return Values.empty; }
    static Object lambda47() { return Values.empty; }
    static Object lambda48() { return Values.empty; }
    static Object lambda49() { return Values.empty; }
    static Object lambda50() { return Values.empty; }
    static Object lambda51() { return Values.empty; }
    static Object lambda54() { return Values.empty; }
    static Object lambda55() { return Values.empty; }
    static Object lambda56() { return Values.empty; }
    static Object lambda57() { return Values.empty; }
    static Object lambda58() { return Values.empty; }
    static Object lambda59() { return Values.empty; }
    static Object lambda60() { return Values.empty; }
    static Object lambda61() { return Values.empty; }
    static Object lambda62() { return Values.empty; }
    static Object lambda63() { return Values.empty; }
    static Object lambda64() { return Values.empty; }
    static Object lambda65() { return Values.empty; }
    static Object lambda66() { return Values.empty; }
    static Object lambda67() { return Values.empty; }
    static Object lambda70() { return Values.empty; }
    static Object lambda71() { return Values.empty; }
    static Object lambda72() { return Values.empty; }
    static Object lambda73() { return Values.empty; }
    static Object lambda74() { return Values.empty; }
    static Object lambda75() { return Values.empty; }
    static Object lambda76() { return Values.empty; }
    static Object lambda77() { return Values.empty; }
    static Object lambda78() { return Values.empty; }
    static Object lambda79() { return Values.empty; }
    static Object lambda80() { return Values.empty; }
    static Object lambda81() { return Values.empty; }
    static Object lambda82() { return Values.empty; }
    static Object lambda83() { return Values.empty; }
    static Object lambda84() { return Values.empty; }
    static Object lambda85() { return Values.empty; }
    static Object lambda88() { return Values.empty; }
    static Object lambda89() { return Values.empty; }
    static Object lambda90() { return Values.empty; }
    static Object lambda91() { return Values.empty; }
    static Object lambda94() { return Values.empty; }
    static Object lambda95() { return Values.empty; }
    static Object lambda96() { return Values.empty; }
    static Object lambda97() { return Values.empty; }
    static Object lambda100() { return Values.empty; }
    static Object lambda101() { return Values.empty; }
    static Object lambda104() { return Values.empty; }
    static Object lambda105() { return Values.empty; }
    static Object lambda106() { return Values.empty; }
    static Object lambda107() { return Values.empty; }
    static Object lambda110() { return Values.empty; }
    static Object lambda111() { return Values.empty; }
    static Object lambda114() { return Values.empty; }
    static Object lambda115() { return Values.empty; }

    /**
     * Declares the screen. In the REPL each component is added live and its result written to the
     * context's consumer; otherwise setup, components and events are queued for $define. Each
     * component field is reset to null before its declaration, and runtime.initRuntime runs last.
     */
    public final void run(CallContext context) {
        Consumer result = context.consumer;
        runtime.$instance.run();
        // Fresh environments named after the screen, "PRIVATE" for components and handlers and
        // "PRIVATE-global-vars" for globals, so a rerun starts from empty bindings.
        form$Mnenvironment = Environment.make(misc.symbol$To$String(privateSymbol));
        FString globalEnvironmentName = strings.stringAppend(new Object[] { misc.symbol$To$String(privateSymbol), "-global-vars" });
        global$Mnvar$Mnenvironment = Environment.make(globalEnvironmentName.toString());
        PRIVATE = null;
        form$Mnname$Mnsymbol = privateSymbol;
        events$Mnto$Mnregister = LList.Empty;
        components$Mnto$Mncreate = LList.Empty;
        global$Mnvars$Mnto$Mncreate = LList.Empty;
        form$Mndo$Mnafter$Mncreation = LList.Empty;
        // Any value other than Boolean.FALSE counts as REPL mode.
        boolean repl = runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE;
        // Used only in the REPL branches; the cast throws if the current form is of another type.
        HandlesEventDispatching replForm = (HandlesEventDispatching) runtime.$Stthis$Mnform$St;
        // In the REPL each step applies at once; otherwise it is queued for $define. A handler is
        // bound under its symbol before its event is registered.
        if (repl) {
            runtime.setAndCoerceProperty$Ex(privateSymbol, appNameSymbol, "Closet", textTypeSymbol);
            runtime.setAndCoerceProperty$Ex(privateSymbol, minSdkSymbol, minSdkValue, numberTypeSymbol);
            // Only the Title result is written to the consumer; the first two results are dropped.
            Values.writeValues(runtime.setAndCoerceProperty$Ex(privateSymbol, titleSymbol, "PRIVATE", textTypeSymbol), result);
            runtime.addToCurrentFormEnvironment(privateBackPressedSymbol, PRIVATE$BackPressed);
            EventDispatcher.registerEventForDelegation(replForm, "PRIVATE", "BackPressed");
            runtime.addToCurrentFormEnvironment(privateInitializeSymbol, PRIVATE$Initialize);
            EventDispatcher.registerEventForDelegation(replForm, "PRIVATE", "Initialize");
        } else {
            // Screen properties are deferred through a Promise so they apply in $define after
            // globals are bound.
            addToFormDoAfterCreation(new Promise(formSetupThunk));
            addToFormEnvironment(privateBackPressedSymbol, PRIVATE$BackPressed);
            addToEvents(privateSymbol, backPressedSymbol);
            addToFormEnvironment(privateInitializeSymbol, PRIVATE$Initialize);
            addToEvents(privateSymbol, initializeSymbol);
        }
        Online_User_Chat_View1 = null;
        if (repl) {
            Values.writeValues(runtime.addComponentWithinRepl(privateSymbol, chatViewClassName, onlineUserChatView1Symbol, onlineUserChatView1ReplThunk), result);
            runtime.addToCurrentFormEnvironment(onlineUserChatView1ClickSymbol, Online_User_Chat_View1$Click);
            EventDispatcher.registerEventForDelegation(replForm, "Online_User_Chat_View1", "Click");
            runtime.addToCurrentFormEnvironment(onlineUserChatView1UserImageClickSymbol, Online_User_Chat_View1$UserImageClick);
            EventDispatcher.registerEventForDelegation(replForm, "Online_User_Chat_View1", "UserImageClick");
        } else {
            addToComponents(privateSymbol, chatViewClassName, onlineUserChatView1Symbol, onlineUserChatView1InitThunk);
            addToFormEnvironment(onlineUserChatView1ClickSymbol, Online_User_Chat_View1$Click);
            addToEvents(onlineUserChatView1Symbol, clickSymbol);
            addToFormEnvironment(onlineUserChatView1UserImageClickSymbol, Online_User_Chat_View1$UserImageClick);
            addToEvents(onlineUserChatView1Symbol, userImageClickSymbol);
        }
        X_Button1 = null;
        if (repl) {
            Values.writeValues(runtime.addComponentWithinRepl(privateSymbol, buttonClassName, xButton1Symbol, xButton1ReplThunk), result);
            runtime.addToCurrentFormEnvironment(xButton1ClickSymbol, X_Button1$Click);
            EventDispatcher.registerEventForDelegation(replForm, "X_Button1", "Click");
        } else {
            addToComponents(privateSymbol, buttonClassName, xButton1Symbol, xButton1InitThunk);
            addToFormEnvironment(xButton1ClickSymbol, X_Button1$Click);
            addToEvents(xButton1Symbol, clickSymbol);
        }
        REfresh_Button1 = null;
        if (repl) {
            Values.writeValues(runtime.addComponentWithinRepl(privateSymbol, buttonClassName, refreshButton1Symbol, refreshButton1ReplThunk), result);
            runtime.addToCurrentFormEnvironment(refreshButton1ClickSymbol, REfresh_Button1$Click);
            EventDispatcher.registerEventForDelegation(replForm, "REfresh_Button1", "Click");
        } else {
            addToComponents(privateSymbol, buttonClassName, refreshButton1Symbol, refreshButton1InitThunk);
            addToFormEnvironment(refreshButton1ClickSymbol, REfresh_Button1$Click);
            addToEvents(refreshButton1Symbol, clickSymbol);
        }
        ONLINE_USER_FINAL_Button1 = null;
        if (repl) {
            Values.writeValues(runtime.addComponentWithinRepl(privateSymbol, buttonClassName, onlineUserFinalButton1Symbol, onlineUserFinalButton1ReplThunk), result);
            runtime.addToCurrentFormEnvironment(onlineUserFinalButton1ClickSymbol, ONLINE_USER_FINAL_Button1$Click);
            EventDispatcher.registerEventForDelegation(replForm, "ONLINE_USER_FINAL_Button1", "Click");
        } else {
            addToComponents(privateSymbol, buttonClassName, onlineUserFinalButton1Symbol, onlineUserFinalButton1InitThunk);
            addToFormEnvironment(onlineUserFinalButton1ClickSymbol, ONLINE_USER_FINAL_Button1$Click);
            addToEvents(onlineUserFinalButton1Symbol, clickSymbol);
        }
        CHATROOM_FINAL_Button3 = null;
        if (repl) {
            Values.writeValues(runtime.addComponentWithinRepl(privateSymbol, buttonClassName, chatroomFinalButton3Symbol, chatroomFinalButton3ReplThunk), result);
            runtime.addToCurrentFormEnvironment(chatroomFinalButton3ClickSymbol, CHATROOM_FINAL_Button3$Click);
            EventDispatcher.registerEventForDelegation(replForm, "CHATROOM_FINAL_Button3", "Click");
        } else {
            addToComponents(privateSymbol, buttonClassName, chatroomFinalButton3Symbol, chatroomFinalButton3InitThunk);
            addToFormEnvironment(chatroomFinalButton3ClickSymbol, CHATROOM_FINAL_Button3$Click);
            addToEvents(chatroomFinalButton3Symbol, clickSymbol);
        }
        LOGOUT_FINAL_Button2 = null;
        if (repl) {
            Values.writeValues(runtime.addComponentWithinRepl(privateSymbol, buttonClassName, logoutFinalButton2Symbol, logoutFinalButton2ReplThunk), result);
            runtime.addToCurrentFormEnvironment(logoutFinalButton2ClickSymbol, LOGOUT_FINAL_Button2$Click);
            EventDispatcher.registerEventForDelegation(replForm, "LOGOUT_FINAL_Button2", "Click");
        } else {
            addToComponents(privateSymbol, buttonClassName, logoutFinalButton2Symbol, logoutFinalButton2InitThunk);
            addToFormEnvironment(logoutFinalButton2ClickSymbol, LOGOUT_FINAL_Button2$Click);
            addToEvents(logoutFinalButton2Symbol, clickSymbol);
        }
        Firebase_Database1 = null;
        if (repl) {
            Values.writeValues(runtime.addComponentWithinRepl(privateSymbol, firebaseDBClassName, firebaseDatabase1Symbol, firebaseDatabase1ReplThunk), result);
            runtime.addToCurrentFormEnvironment(firebaseDatabase1DataChangedSymbol, Firebase_Database1$DataChanged);
            EventDispatcher.registerEventForDelegation(replForm, "Firebase_Database1", "DataChanged");
        } else {
            addToComponents(privateSymbol, firebaseDBClassName, firebaseDatabase1Symbol, firebaseDatabase1InitThunk);
            addToFormEnvironment(firebaseDatabase1DataChangedSymbol, Firebase_Database1$DataChanged);
            addToEvents(firebaseDatabase1Symbol, dataChangedSymbol);
        }
        Clock1 = null;
        if (repl) {
            Values.writeValues(runtime.addComponentWithinRepl(privateSymbol, clockClassName, clock1Symbol, clock1ReplThunk), result);
            runtime.addToCurrentFormEnvironment(clock1TimerSymbol, Clock1$Timer);
            EventDispatcher.registerEventForDelegation(replForm, "Clock1", "Timer");
        } else {
            addToComponents(privateSymbol, clockClassName, clock1Symbol, clock1InitThunk);
            addToFormEnvironment(clock1TimerSymbol, Clock1$Timer);
            addToEvents(clock1Symbol, timerSymbol);
        }
        Chameleon_Ad1 = null;
        if (repl) {
            Values.writeValues(runtime.addComponentWithinRepl(privateSymbol, chameleonAdClassName, chameleonAd1Symbol, chameleonAd1ReplThunk), result);
            runtime.addToCurrentFormEnvironment(chameleonAd1AdLoadedSymbol, Chameleon_Ad1$AdLoaded);
            EventDispatcher.registerEventForDelegation(replForm, "Chameleon_Ad1", "AdLoaded");
        } else {
            addToComponents(privateSymbol, chameleonAdClassName, chameleonAd1Symbol, chameleonAd1InitThunk);
            addToFormEnvironment(chameleonAd1AdLoadedSymbol, Chameleon_Ad1$AdLoaded);
            addToEvents(chameleonAd1Symbol, adLoadedSymbol);
        }
        runtime.initRuntime();
    }

    /**
     * Calls run first, then binds the form under its own symbol, registers queued events, binds
     * globals, forces the after-creation thunks, builds every component, runs their init thunks
     * and calls Initialize on each. A failure from run is reported but setup continues; a
     * YailRuntimeError during binding or creation skips the remaining steps and is reported.
     */
    @Override
    public void $define() {
        try {
            Language.setDefaults(Scheme.getInstance());
            try {
                // run() calls run(CallContext) with a void consumer, so any values it writes are
                // dropped here.
                run();
            } catch (Exception ex) {
                androidLogForm(ex.getMessage());
                processException(ex);
            }
            // Bound before component creation: each component's container is looked up by the
            // PRIVATE symbol, which would otherwise fall back to Boolean.FALSE.
            PRIVATE = this;
            addToFormEnvironment(privateSymbol, this);
            // Events are walked newest first, without reversal; each pair's car and cdr are
            // symbols, turned into strings for the dispatcher.
            for (Object l = events$Mnto$Mnregister; l != LList.Empty; l = ((Pair) l).getCdr()) {
                Object event = ((Pair) l).getCar();
                EventDispatcher.registerEventForDelegation(this, lists.car.apply1(event).toString(), lists.cdr.apply1(event).toString());
            }
            try {
                // Added last, so after reversal it is bound after any other queued global; its
                // thunk returns null.
                addToGlobalVars(nullValueSymbol, nullValueThunk);
                // Reversal restores the order in which globals were added.
                for (Object l = lists.reverse(global$Mnvars$Mnto$Mncreate); l != LList.Empty; l = ((Pair) l).getCdr()) {
                    Object var = ((Pair) l).getCar();
                    addToGlobalVarEnvironment((Symbol) lists.car.apply1(var), Scheme.applyToArgs.apply1(lists.cadr.apply1(var)));
                }
                for (Object l = lists.reverse(form$Mndo$Mnafter$Mncreation); l != LList.Empty; l = ((Pair) l).getCdr()) {
                    // Forcing runs formSetup once, applying AppName, MinSdk and Title before
                    // components exist.
                    misc.force(((Pair) l).getCar());
                }
                // Each entry is (container, type, name, init thunk): all are built, then their
                // thunks run, then they are initialized.
                LList components = lists.reverse(components$Mnto$Mncreate);
                for (Object l = components; l != LList.Empty; l = ((Pair) l).getCdr()) {
                    Object info = ((Pair) l).getCar();
                    Object name = lists.caddr.apply1(info);
                    // Invoke.make calls the named class's constructor with the container; for
                    // Online_User_Chat_View1 this builds a ChatView inside this form.
                    Object component = Invoke.make.apply2(lists.cadr.apply1(info), lookupInFormEnvironment((Symbol) lists.car.apply1(info)));
                    // Stores the component in the field named by its symbol, then binds it in the
                    // form environment so dispatchEvent's identity check can match it.
                    SlotSet.set$Mnfield$Ex.apply3(this, name, component);
                    addToFormEnvironment((Symbol) name, component);
                }
                for (Object l = components; l != LList.Empty; l = ((Pair) l).getCdr()) {
                    Object initThunk = lists.cadddr.apply1(((Pair) l).getCar());
                    // Boolean.FALSE in the thunk slot means no properties to apply; every entry
                    // queued by run has a thunk.
                    if (initThunk != Boolean.FALSE) {
                        Scheme.applyToArgs.apply1(initThunk);
                    }
                }
                for (Object l = components; l != LList.Empty; l = ((Pair) l).getCdr()) {
                    // Reads each component back from its field by name and initializes it, only
                    // after every component has its properties.
                    callInitialize(SlotGet.field.apply2(this, lists.caddr.apply1(((Pair) l).getCar())));
                }
            } catch (YailRuntimeError ex) {
                processException(ex);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Runs the module body with output discarded: the caller's consumer is saved, and
     * ModuleBody.runCleanup receives it together with any failure from run(context), so the
     * context is left as it was found.
     */
    @Override
    public void run() {
        CallContext context = CallContext.getInstance();
        Consumer savedConsumer = context.consumer;
        context.consumer = VoidConsumer.instance;
        Throwable failure;
        try {
            run(context);
            failure = null;
        } catch (Throwable e) {
            failure = e;
        }
        ModuleBody.runCleanup(context, failure, savedConsumer);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
