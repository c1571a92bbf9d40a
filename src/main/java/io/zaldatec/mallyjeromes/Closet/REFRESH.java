/*
 * Defines an App Inventor screen that shows a swipe-refresh layout with Refreshing on and a
 * "Loading" button, then leaves after a timer fires. run(CallContext) describes the screen: in the
 * REPL it applies properties and registers events at once, and otherwise it queues form setup,
 * handler bindings, event pairs and component descriptors in instance lists. $define calls run,
 * publishes the instance in the static REFRESH field and registers the queued events. It then
 * creates global variables, forces the queued setup, constructs each component into its field and
 * the form environment, applies each component's property thunk and calls callInitialize on each.
 * Events come back through dispatchEvent, which finds handlers by name in the form environment.
 * The Initialize handler enables both 3000 ms clocks, whose Timer handlers open the PRIVATE screen
 * or close this one.
 */
package io.zaldatec.mallyjeromes.Closet;

import com.google.appinventor.components.runtime.Button;
import com.google.appinventor.components.runtime.Clock;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.HandlesEventDispatching;
import com.google.appinventor.components.runtime.MakeroidSwipeRefreshLayout;
import com.google.appinventor.components.runtime.errors.PermissionException;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import com.google.appinventor.components.runtime.util.RetValManager;
import com.google.appinventor.components.runtime.util.RuntimeErrorAlert;
import com.google.youngandroid.runtime;

import gnu.expr.Language;
import gnu.expr.ModuleBody;
import gnu.expr.ModuleInfo;
import gnu.expr.ModuleMethod;
import gnu.kawa.functions.Format;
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
import gnu.mapping.WrongType;
import gnu.math.IntNum;

import kawa.lang.Promise;
import kawa.lib.lists;
import kawa.lib.misc;
import kawa.lib.strings;
import kawa.standard.Scheme;

/**
 * The instance handles its own events through dispatchEvent, and run() lets module startup drive
 * run(CallContext). Per-screen state lives in the instance fields below, while the thunk fields
 * are static and shared by every instance.
 */
public class REFRESH extends Form implements Runnable {
  /**
   * Set to null at the start of run(CallContext) and to this only after run returns inside
   * $define. It is therefore null while the screen is being described.
   */
  public static REFRESH REFRESH;
  /**
   * These ten thunk fields are static but are assigned in the constructor. Each new REFRESH
   * overwrites them with procedures bound to its own RefreshFrame, and they stay null until an
   * instance has been built.
   */
  static ModuleMethod nullValueThunk = null;
  static ModuleMethod clock2InitThunk = null;
  static ModuleMethod formSetupThunk = null;
  static ModuleMethod swipeRefreshLayoutReplThunk = null;
  static ModuleMethod swipeRefreshLayoutInitThunk = null;
  static ModuleMethod button1ReplThunk = null;
  static ModuleMethod button1InitThunk = null;
  static ModuleMethod clock1ReplThunk = null;
  static ModuleMethod clock1InitThunk = null;
  static ModuleMethod clock2ReplThunk = null;
  /**
   * Symbols and literals built once in the static block. Properties and events are named by these
   * symbols when passed to the runtime, and component and handler symbols also serve as keys in
   * the form environment.
   */
  static final SimpleSymbol lookupHandlerSymbol;
  static final SimpleSymbol dispatchEventSymbol;
  static final SimpleSymbol sendErrorSymbol;
  static final SimpleSymbol addToFormDoAfterCreationSymbol;
  static final SimpleSymbol addToGlobalVarsSymbol;
  static final SimpleSymbol addToComponentsSymbol;
  static final SimpleSymbol addToEventsSymbol;
  static final SimpleSymbol addToGlobalVarEnvironmentSymbol;
  static final SimpleSymbol isBoundInFormEnvironmentSymbol;
  static final SimpleSymbol lookupInFormEnvironmentSymbol;
  static final SimpleSymbol addToFormEnvironmentSymbol;
  static final SimpleSymbol androidLogFormSymbol;
  static final SimpleSymbol clock2TimerSymbol;
  /**
   * Class names of the components; in $define the type entry of each descriptor becomes the type
   * argument of Invoke.make.
   */
  static final FString clock2TypeName;
  /**
   * TimerInterval for Clock2 in milliseconds: once Initialize enables the clock, its Timer event
   * comes 3000 ms, or three seconds, later.
   */
  static final IntNum clock2TimerIntervalValue;
  static final FString clock2ReplClassName;
  static final SimpleSymbol timerSymbol;
  static final SimpleSymbol clock1TimerSymbol;
  static final SimpleSymbol textTypeSymbol;
  /**
   * A one-element list holding the text type symbol plus a source position. Clock1$Timer passes it
   * to callYailPrimitive as the type list for its single screen-name argument.
   */
  static final PairWithPosition openAnotherScreenLocation;
  static final FString clock1TypeName;
  static final IntNum clock1TimerIntervalValue;
  static final SimpleSymbol timerIntervalSymbol;
  static final FString clock1ReplClassName;
  static final FString buttonTypeName;
  static final IntNum textColorValue;
  static final SimpleSymbol textColorSymbol;
  static final SimpleSymbol textSymbol;
  static final IntNum fontSizeValue;
  static final SimpleSymbol fontSizeSymbol;
  static final SimpleSymbol fontBoldSymbol;
  static final IntNum colorNoneValue;
  static final SimpleSymbol button1Symbol;
  static final FString buttonReplClassName;
  static final FString swipeRefreshLayoutTypeName;
  static final SimpleSymbol largeSizeSymbol;
  static final IntNum heightValue;
  static final SimpleSymbol heightSymbol;
  static final IntNum backgroundColorValue;
  static final SimpleSymbol backgroundColorSymbol;
  static final FString swipeRefreshLayoutReplClassName;
  static final SimpleSymbol initializeSymbol;
  static final SimpleSymbol refreshInitializeSymbol;
  static final SimpleSymbol clock2Symbol;
  static final SimpleSymbol timerAlwaysFiresSymbol;
  static final SimpleSymbol timerEnabledSymbol;
  static final SimpleSymbol clock1Symbol;
  static final SimpleSymbol refreshingSymbol;
  static final SimpleSymbol swipeRefreshLayoutSymbol;
  static final SimpleSymbol titleVisibleSymbol;
  static final SimpleSymbol titleSymbol;
  static final SimpleSymbol booleanTypeSymbol;
  static final SimpleSymbol splashEnabledSymbol;
  static final SimpleSymbol openScreenAnimationSymbol;
  static final IntNum minSdkValue;
  static final SimpleSymbol minSdkSymbol;
  static final SimpleSymbol closeScreenAnimationSymbol;
  static final SimpleSymbol appNameSymbol;
  static final IntNum alignVerticalValue;
  static final SimpleSymbol alignVerticalSymbol;
  static final SimpleSymbol numberTypeSymbol;
  static final IntNum alignHorizontalValue;
  static final SimpleSymbol alignHorizontalSymbol;
  static final SimpleSymbol nullValueSymbol;
  static final SimpleSymbol getMessageSymbol;
  static final SimpleSymbol refreshSymbol;
  /**
   * Debug flag, set to false at the start of run(CallContext).
   */
  public Boolean $Stdebug$Mnform$St;
  /**
   * Component fields are assigned by name in $define through SlotSet, so each field name must
   * equal its component symbol (Swipe_Refresh_Layout1, Button1, Clock1, Clock2). run(CallContext)
   * sets each one to null before queuing its descriptor.
   */
  public Button Button1;
  public Clock Clock1;
  public Clock Clock2;
  public MakeroidSwipeRefreshLayout Swipe_Refresh_Layout1;
  /**
   * Descriptor list filled by addToComponents, newest first; each entry is (container type name
   * property-thunk).
   */
  public LList components$Mnto$Mncreate;
  /**
   * (component . event) pairs filled by addToEvents, newest first; $define registers them without
   * reversing.
   */
  public LList events$Mnto$Mnregister;
  /**
   * Promises or thunks queued by addToFormDoAfterCreation; $define forces them in the order they
   * were queued.
   */
  public LList form$Mndo$Mnafter$Mncreation;
  /**
   * Holds the form itself, component objects and event handler procedures, keyed by symbol. It is
   * created in run(CallContext) and read by dispatchEvent and lookupHandler.
   */
  public Environment form$Mnenvironment;
  public Symbol form$Mnname$Mnsymbol;
  /**
   * Separate environment for global variables, filled by $define from the thunks in
   * global$Mnvars$Mnto$Mncreate.
   */
  public Environment global$Mnvar$Mnenvironment;
  /**
   * (name thunk) entries, newest first.
   */
  public LList global$Mnvars$Mnto$Mncreate;
  /**
   * Procedure wrappers over the instance methods below. Each carries a selector that RefreshFrame
   * switches on to call the matching method on this form.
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
  public final ModuleMethod REFRESH$Initialize;
  public final ModuleMethod Clock1$Timer;
  public final ModuleMethod Clock2$Timer;

  static {
    // Any failure while building the constants is passed out of the static initializer by rethrow,
    // which leaves the class unusable under Java's class initialization rules.
    try {
      // readResolve replaces the fresh symbol with the interned symbol of the same name. These
      // constants therefore compare by identity with symbols made elsewhere, such as the ones from
      // misc.string$To$Symbol in dispatchEvent.
      lookupHandlerSymbol = (SimpleSymbol) new SimpleSymbol("lookup-handler").readResolve();
      dispatchEventSymbol = (SimpleSymbol) new SimpleSymbol("dispatchEvent").readResolve();
      sendErrorSymbol = (SimpleSymbol) new SimpleSymbol("send-error").readResolve();
      addToFormDoAfterCreationSymbol = (SimpleSymbol) new SimpleSymbol("add-to-form-do-after-creation").readResolve();
      addToGlobalVarsSymbol = (SimpleSymbol) new SimpleSymbol("add-to-global-vars").readResolve();
      addToComponentsSymbol = (SimpleSymbol) new SimpleSymbol("add-to-components").readResolve();
      addToEventsSymbol = (SimpleSymbol) new SimpleSymbol("add-to-events").readResolve();
      addToGlobalVarEnvironmentSymbol = (SimpleSymbol) new SimpleSymbol("add-to-global-var-environment").readResolve();
      isBoundInFormEnvironmentSymbol = (SimpleSymbol) new SimpleSymbol("is-bound-in-form-environment").readResolve();
      lookupInFormEnvironmentSymbol = (SimpleSymbol) new SimpleSymbol("lookup-in-form-environment").readResolve();
      addToFormEnvironmentSymbol = (SimpleSymbol) new SimpleSymbol("add-to-form-environment").readResolve();
      androidLogFormSymbol = (SimpleSymbol) new SimpleSymbol("android-log-form").readResolve();
      clock2TimerSymbol = (SimpleSymbol) new SimpleSymbol("Clock2$Timer").readResolve();
      clock2TypeName = new FString("com.google.appinventor.components.runtime.Clock");
      clock2TimerIntervalValue = IntNum.make(3000);
      clock2ReplClassName = new FString("com.google.appinventor.components.runtime.Clock");
      timerSymbol = (SimpleSymbol) new SimpleSymbol("Timer").readResolve();
      clock1TimerSymbol = (SimpleSymbol) new SimpleSymbol("Clock1$Timer").readResolve();
      textTypeSymbol = (SimpleSymbol) new SimpleSymbol("text").readResolve();
      openAnotherScreenLocation = PairWithPosition.make(textTypeSymbol, LList.Empty, "/tmp/1553539916697_0.5790093820255128-0/youngandroidproject/../src/io/zaldatec/sampleuser/Closet/REFRESH.yail", 266515);
      clock1TypeName = new FString("com.google.appinventor.components.runtime.Clock");
      clock1TimerIntervalValue = IntNum.make(3000);
      timerIntervalSymbol = (SimpleSymbol) new SimpleSymbol("TimerInterval").readResolve();
      clock1ReplClassName = new FString("com.google.appinventor.components.runtime.Clock");
      buttonTypeName = new FString("com.google.appinventor.components.runtime.Button");
      textColorValue = IntNum.make(new int[] { -12303292, 0 });
      textColorSymbol = (SimpleSymbol) new SimpleSymbol("TextColor").readResolve();
      textSymbol = (SimpleSymbol) new SimpleSymbol("Text").readResolve();
      fontSizeValue = IntNum.make(16);
      fontSizeSymbol = (SimpleSymbol) new SimpleSymbol("FontSize").readResolve();
      fontBoldSymbol = (SimpleSymbol) new SimpleSymbol("FontBold").readResolve();
      // 0x00FFFFFF, App Inventor's colour None: white with no alpha.
      colorNoneValue = IntNum.make(16777215);
      button1Symbol = (SimpleSymbol) new SimpleSymbol("Button1").readResolve();
      buttonReplClassName = new FString("com.google.appinventor.components.runtime.Button");
      swipeRefreshLayoutTypeName = new FString("com.google.appinventor.components.runtime.MakeroidSwipeRefreshLayout");
      largeSizeSymbol = (SimpleSymbol) new SimpleSymbol("LargeSize").readResolve();
      heightValue = IntNum.make(-1015);
      heightSymbol = (SimpleSymbol) new SimpleSymbol("Height").readResolve();
      backgroundColorValue = IntNum.make(new int[] { -1, 0 });
      backgroundColorSymbol = (SimpleSymbol) new SimpleSymbol("BackgroundColor").readResolve();
      swipeRefreshLayoutReplClassName = new FString("com.google.appinventor.components.runtime.MakeroidSwipeRefreshLayout");
      initializeSymbol = (SimpleSymbol) new SimpleSymbol("Initialize").readResolve();
      refreshInitializeSymbol = (SimpleSymbol) new SimpleSymbol("REFRESH$Initialize").readResolve();
      clock2Symbol = (SimpleSymbol) new SimpleSymbol("Clock2").readResolve();
      timerAlwaysFiresSymbol = (SimpleSymbol) new SimpleSymbol("TimerAlwaysFires").readResolve();
      timerEnabledSymbol = (SimpleSymbol) new SimpleSymbol("TimerEnabled").readResolve();
      clock1Symbol = (SimpleSymbol) new SimpleSymbol("Clock1").readResolve();
      refreshingSymbol = (SimpleSymbol) new SimpleSymbol("Refreshing").readResolve();
      swipeRefreshLayoutSymbol = (SimpleSymbol) new SimpleSymbol("Swipe_Refresh_Layout1").readResolve();
      titleVisibleSymbol = (SimpleSymbol) new SimpleSymbol("TitleVisible").readResolve();
      titleSymbol = (SimpleSymbol) new SimpleSymbol("Title").readResolve();
      booleanTypeSymbol = (SimpleSymbol) new SimpleSymbol("boolean").readResolve();
      splashEnabledSymbol = (SimpleSymbol) new SimpleSymbol("SplashEnabled").readResolve();
      openScreenAnimationSymbol = (SimpleSymbol) new SimpleSymbol("OpenScreenAnimation").readResolve();
      minSdkValue = IntNum.make(22);
      minSdkSymbol = (SimpleSymbol) new SimpleSymbol("MinSdk").readResolve();
      closeScreenAnimationSymbol = (SimpleSymbol) new SimpleSymbol("CloseScreenAnimation").readResolve();
      appNameSymbol = (SimpleSymbol) new SimpleSymbol("AppName").readResolve();
      alignVerticalValue = IntNum.make(2);
      alignVerticalSymbol = (SimpleSymbol) new SimpleSymbol("AlignVertical").readResolve();
      numberTypeSymbol = (SimpleSymbol) new SimpleSymbol("number").readResolve();
      alignHorizontalValue = IntNum.make(3);
      alignHorizontalSymbol = (SimpleSymbol) new SimpleSymbol("AlignHorizontal").readResolve();
      // Name of the one global variable this screen creates; $define binds it to the result of
      // nullValueThunk, which is null.
      nullValueSymbol = (SimpleSymbol) new SimpleSymbol("*the-null-value*").readResolve();
      getMessageSymbol = (SimpleSymbol) new SimpleSymbol("getMessage").readResolve();
      refreshSymbol = (SimpleSymbol) new SimpleSymbol("REFRESH").readResolve();
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public REFRESH() {
    // Registers this instance with ModuleInfo before any procedure object is built.
    ModuleInfo.register(this);
    
    // All procedures share one frame that points back to this form. The integer after the frame is
    // the selector that RefreshFrame's apply and match methods switch on, so each number here must
    // match a case there.
    RefreshFrame frame = new RefreshFrame();
    frame.form = this;
    this.android$Mnlog$Mnform = new ModuleMethod(frame, 1, androidLogFormSymbol, 4097);
    this.add$Mnto$Mnform$Mnenvironment = new ModuleMethod(frame, 2, addToFormEnvironmentSymbol, 8194);
    // Selector 3 serves both arities of lookup-in-form-environment. RefreshFrame sends one
    // argument to the one-argument overload and two arguments to the overload with a default.
    this.lookup$Mnin$Mnform$Mnenvironment = new ModuleMethod(frame, 3, lookupInFormEnvironmentSymbol, 8193);
    this.is$Mnbound$Mnin$Mnform$Mnenvironment = new ModuleMethod(frame, 5, isBoundInFormEnvironmentSymbol, 4097);
    this.add$Mnto$Mnglobal$Mnvar$Mnenvironment = new ModuleMethod(frame, 6, addToGlobalVarEnvironmentSymbol, 8194);
    this.add$Mnto$Mnevents = new ModuleMethod(frame, 7, addToEventsSymbol, 8194);
    this.add$Mnto$Mncomponents = new ModuleMethod(frame, 8, addToComponentsSymbol, 16388);
    this.add$Mnto$Mnglobal$Mnvars = new ModuleMethod(frame, 9, addToGlobalVarsSymbol, 8194);
    this.add$Mnto$Mnform$Mndo$Mnafter$Mncreation = new ModuleMethod(frame, 10, addToFormDoAfterCreationSymbol, 4097);
    this.send$Mnerror = new ModuleMethod(frame, 11, sendErrorSymbol, 4097);
    this.process$Mnexception = new ModuleMethod(frame, 12, "process-exception", 4097);
    this.dispatchEvent = new ModuleMethod(frame, 13, dispatchEventSymbol, 16388);
    this.lookup$Mnhandler = new ModuleMethod(frame, 14, lookupHandlerSymbol, 8194);
    // Unnamed thunk that returns null; $define calls it to give *the-null-value* its value.
    nullValueThunk = new ModuleMethod(frame, 15, null, 0);
    nullValueThunk.setProperty("source-location", "/tmp/runtime2958301978877517502.scm:574");
    this.$define = new ModuleMethod(frame, 16, "$define", 0);
    formSetupThunk = new ModuleMethod(frame, 17, null, 0);
    // Handler for the form's Initialize event. run(CallContext) binds it under REFRESH$Initialize
    // so that lookupHandler finds it for REFRESH and Initialize.
    this.REFRESH$Initialize = new ModuleMethod(frame, 18, refreshInitializeSymbol, 0);
    swipeRefreshLayoutReplThunk = new ModuleMethod(frame, 19, null, 0);
    swipeRefreshLayoutInitThunk = new ModuleMethod(frame, 20, null, 0);
    button1ReplThunk = new ModuleMethod(frame, 21, null, 0);
    button1InitThunk = new ModuleMethod(frame, 22, null, 0);
    clock1ReplThunk = new ModuleMethod(frame, 23, null, 0);
    clock1InitThunk = new ModuleMethod(frame, 24, null, 0);
    // Timer handlers are bound under Clock1$Timer and Clock2$Timer, the names that lookupHandler
    // builds for each clock's Timer event.
    this.Clock1$Timer = new ModuleMethod(frame, 25, clock1TimerSymbol, 0);
    clock2ReplThunk = new ModuleMethod(frame, 26, null, 0);
    clock2InitThunk = new ModuleMethod(frame, 27, null, 0);
    this.Clock2$Timer = new ModuleMethod(frame, 28, clock2TimerSymbol, 0);
  }
  
  /**
   * Body of nullValueThunk, selector 15.
   */
  static Object nullValue()
  {
    return null;
  }
  
  /**
   * Empty body, so every message formatted and passed here, including exception messages, is
   * dropped.
   */
  public void androidLogForm(Object message) {}
  
  /**
   * Environment.put replaces any existing binding, so adding a name twice keeps only the last
   * value. The format call still runs even though androidLogForm ignores the text.
   */
  public void addToFormEnvironment(Symbol name, Object value) {
    androidLogForm(Format.formatToString(0, new Object[] { "Adding ~A to env ~A with value ~A", name, this.form$Mnenvironment, value }));
    this.form$Mnenvironment.put(name, value); }
  
  /**
   * Reads form$Mnenvironment without a null check, so it must only be called after
   * run(CallContext) has created the environment.
   */
  public boolean isBoundInFormEnvironment(Symbol name) { return this.form$Mnenvironment.isBound(name); }
  
  /**
   * Returns Boolean.FALSE, not null, for a name that is not bound.
   */
  public Object lookupInFormEnvironment(Symbol name) {
    return lookupInFormEnvironment(name, Boolean.FALSE);
  }
  
  /**
   * Falls back to defaultValue both when the environment does not exist yet and when the name is
   * missing. For example, a lookup of Clock1 before $define has created the clock returns the
   * default.
   */
  public Object lookupInFormEnvironment(Symbol name, Object defaultValue) {
    if (this.form$Mnenvironment != null && this.form$Mnenvironment.isBound(name)) {
      return this.form$Mnenvironment.get(name);
    }
    return defaultValue; }
  
  /**
   * Same replace-on-duplicate behaviour as addToFormEnvironment, but on the global variable
   * environment, which must already exist.
   */
  public void addToGlobalVarEnvironment(Symbol name, Object value) { androidLogForm(Format.formatToString(0, new Object[] { "Adding ~A to env ~A with value ~A", name, this.global$Mnvar$Mnenvironment, value }));
    this.global$Mnvar$Mnenvironment.put(name, value); }
  
  /**
   * Conses onto the front. After registering REFRESH/Initialize, Clock1/Timer and Clock2/Timer,
   * the list therefore starts with the Clock2 pair.
   */
  public void addToEvents(Object componentNameStr, Object eventNameStr)
  {
    this.events$Mnto$Mnregister = lists.cons(lists.cons(componentNameStr, eventNameStr), this.events$Mnto$Mnregister);
  }
  
  /**
   * $define depends on this entry layout: car is the container symbol, cadr the type name, caddr
   * the component symbol that also names the field, and cadddr the property thunk or #f.
   */
  public void addToComponents(Object componentObj, Object componentTypeObj, Object componentNameSymbol, Object creationThunk) {
    this.components$Mnto$Mncreate = lists.cons(LList.list4(componentObj, componentTypeObj, componentNameSymbol, creationThunk), this.components$Mnto$Mncreate);
  }
  
  /**
   * $define reads car as the variable symbol and cadr as the thunk whose result becomes the
   * variable's value.
   */
  public void addToGlobalVars(Object name, Object loadThunk) { this.global$Mnvars$Mnto$Mncreate = lists.cons(LList.list2(name, loadThunk), this.global$Mnvars$Mnto$Mncreate); }
  
  /**
   * Newest first like the other lists; $define reverses it so that actions run in queue order.
   */
  public void addToFormDoAfterCreation(Object thunk) { this.form$Mndo$Mnafter$Mncreation = lists.cons(thunk, this.form$Mndo$Mnafter$Mncreation); }
  
  /**
   * Converts the message to a string, keeping null as null, and forwards it to RetValManager.
   */
  public void sendError(Object message) { RetValManager.sendError(message == null ? null : message.toString()); }
  
  /**
   * Builds a runtime error dialog. The message comes from calling the exception's getMessage
   * through Kawa's named-part lookup, and the title is the YailRuntimeError error type or "Runtime
   * Error". The dialog's button reads "End Application".
   */
  public void processException(Object ex) {
    try {
      Object message = Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(ex, getMessageSymbol));
      RuntimeErrorAlert.alert(this, (message == null ? null : message.toString()), ((ex instanceof YailRuntimeError) ? ((YailRuntimeError)ex).getErrorType() : "Runtime Error"), "End Application");
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  /**
   * Returns true only when a handler ran without throwing. Events for a name that is not in the
   * form environment are unregistered so they stop arriving. Events from an object other than the
   * one bound under that name are ignored.
   */
  @Override
  public boolean dispatchEvent(Component componentObject, String componentName, String eventName, Object[] args) {
    SimpleSymbol componentNameSymbol = misc.string$To$Symbol(componentName);
    if (!isBoundInFormEnvironment(componentNameSymbol)) {
      EventDispatcher.unregisterEventForDelegation(this, componentName, eventName);
      return false;
    }
    // Compares identity, not equality, so only the exact object created in $define is accepted.
    if (lookupInFormEnvironment(componentNameSymbol) != componentObject) {
      return false;
    }
    // For Clock1 and Timer this yields the procedure bound under Clock1$Timer. If nothing is
    // bound, the result is Boolean.FALSE, and applying it throws into the generic catch below.
    Object handler = lookupHandler(componentName, eventName);
    try {
      // Event arguments are turned into a Scheme list; the Timer and Initialize handlers here take
      // none.
      Scheme.apply.apply2(handler, LList.makeList(args, 0));
      return true;
    } catch (PermissionException ex) {
      ex.printStackTrace();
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
   * Builds the full event name with EventDispatcher.makeFullEventName, converting both arguments
   * to strings and keeping null as null. It then looks the name up with the Boolean.FALSE default.
   */
  public Object lookupHandler(Object componentName, Object eventName) { return lookupInFormEnvironment(misc.string$To$Symbol(EventDispatcher.makeFullEventName(componentName == null ? null : componentName.toString(), eventName == null ? null : eventName.toString()))); }
  
  /**
   * Runs on the form's Initialize event: sets Refreshing on the layout and enables both clocks
   * with TimerAlwaysFires on. setThisForm comes first so that the symbol-based setters resolve
   * against this screen.
   */
  public Object REFRESH$Initialize() { runtime.setThisForm();
    runtime.setAndCoerceProperty$Ex(swipeRefreshLayoutSymbol, refreshingSymbol, Boolean.TRUE, booleanTypeSymbol);
    runtime.setAndCoerceProperty$Ex(clock1Symbol, timerEnabledSymbol, Boolean.TRUE, booleanTypeSymbol);
    runtime.setAndCoerceProperty$Ex(clock1Symbol, timerAlwaysFiresSymbol, Boolean.TRUE, booleanTypeSymbol);
    runtime.setAndCoerceProperty$Ex(clock2Symbol, timerEnabledSymbol, Boolean.TRUE, booleanTypeSymbol);
    
    return runtime.setAndCoerceProperty$Ex(clock2Symbol, timerAlwaysFiresSymbol, Boolean.TRUE, booleanTypeSymbol);
  }
  
  /**
   * REPL variant of the layout's properties. It sets exactly the same values as
   * swipeRefreshLayoutInit, which the compiled path queues instead.
   */
  static Object swipeRefreshLayoutRepl()
  {
    runtime.setAndCoerceProperty$Ex(swipeRefreshLayoutSymbol, alignHorizontalSymbol, alignHorizontalValue, numberTypeSymbol);
    runtime.setAndCoerceProperty$Ex(swipeRefreshLayoutSymbol, alignVerticalSymbol, alignVerticalValue, numberTypeSymbol);
    runtime.setAndCoerceProperty$Ex(swipeRefreshLayoutSymbol, backgroundColorSymbol, backgroundColorValue, numberTypeSymbol);
    runtime.setAndCoerceProperty$Ex(swipeRefreshLayoutSymbol, heightSymbol, heightValue, numberTypeSymbol);
    
    return runtime.setAndCoerceProperty$Ex(swipeRefreshLayoutSymbol, largeSizeSymbol, Boolean.TRUE, booleanTypeSymbol);
  }
  
  /**
   * Property thunk stored in the layout's descriptor; $define runs it only after all four
   * components exist.
   */
  static Object swipeRefreshLayoutInit() {
    runtime.setAndCoerceProperty$Ex(swipeRefreshLayoutSymbol, alignHorizontalSymbol, alignHorizontalValue, numberTypeSymbol);
    runtime.setAndCoerceProperty$Ex(swipeRefreshLayoutSymbol, alignVerticalSymbol, alignVerticalValue, numberTypeSymbol);
    runtime.setAndCoerceProperty$Ex(swipeRefreshLayoutSymbol, backgroundColorSymbol, backgroundColorValue, numberTypeSymbol);
    runtime.setAndCoerceProperty$Ex(swipeRefreshLayoutSymbol, heightSymbol, heightValue, numberTypeSymbol);
    
    return runtime.setAndCoerceProperty$Ex(swipeRefreshLayoutSymbol, largeSizeSymbol, Boolean.TRUE, booleanTypeSymbol);
  }
  
  /**
   * REPL variant of Button1's properties, with the same values as button1Init: colorNoneValue
   * background, bold text, font size 16, text "Loading" and textColorValue.
   */
  static Object button1Repl()
  {
    runtime.setAndCoerceProperty$Ex(button1Symbol, backgroundColorSymbol, colorNoneValue, numberTypeSymbol);
    runtime.setAndCoerceProperty$Ex(button1Symbol, fontBoldSymbol, Boolean.TRUE, booleanTypeSymbol);
    runtime.setAndCoerceProperty$Ex(button1Symbol, fontSizeSymbol, fontSizeValue, numberTypeSymbol);
    runtime.setAndCoerceProperty$Ex(button1Symbol, textSymbol, "Loading", textTypeSymbol);
    
    return runtime.setAndCoerceProperty$Ex(button1Symbol, textColorSymbol, textColorValue, numberTypeSymbol);
  }
  
  /**
   * Applied in $define's second pass, after every component has been constructed.
   */
  static Object button1Init() {
    runtime.setAndCoerceProperty$Ex(button1Symbol, backgroundColorSymbol, colorNoneValue, numberTypeSymbol);
    runtime.setAndCoerceProperty$Ex(button1Symbol, fontBoldSymbol, Boolean.TRUE, booleanTypeSymbol);
    runtime.setAndCoerceProperty$Ex(button1Symbol, fontSizeSymbol, fontSizeValue, numberTypeSymbol);
    runtime.setAndCoerceProperty$Ex(button1Symbol, textSymbol, "Loading", textTypeSymbol);
    
    return runtime.setAndCoerceProperty$Ex(button1Symbol, textColorSymbol, textColorValue, numberTypeSymbol);
  }
  
  /**
   * Clock1 starts disabled with a 3000 interval. It cannot fire until REFRESH$Initialize enables
   * it.
   */
  static Object clock1Repl()
  {
    runtime.setAndCoerceProperty$Ex(clock1Symbol, timerAlwaysFiresSymbol, Boolean.FALSE, booleanTypeSymbol);
    runtime.setAndCoerceProperty$Ex(clock1Symbol, timerEnabledSymbol, Boolean.FALSE, booleanTypeSymbol);
    return runtime.setAndCoerceProperty$Ex(clock1Symbol, timerIntervalSymbol, clock1TimerIntervalValue, numberTypeSymbol);
  }
  
  /**
   * Same values as clock1Repl, used on the compiled path.
   */
  static Object clock1Init() {
    runtime.setAndCoerceProperty$Ex(clock1Symbol, timerAlwaysFiresSymbol, Boolean.FALSE, booleanTypeSymbol);
    runtime.setAndCoerceProperty$Ex(clock1Symbol, timerEnabledSymbol, Boolean.FALSE, booleanTypeSymbol);
    return runtime.setAndCoerceProperty$Ex(clock1Symbol, timerIntervalSymbol, clock1TimerIntervalValue, numberTypeSymbol);
  }
  
  /**
   * Clock1's Timer handler turns its own timer off so that it fires once and clears Refreshing on
   * the layout. It then opens the screen named PRIVATE.
   */
  public Object Clock1$Timer() throws Throwable {
    runtime.setThisForm();
    runtime.setAndCoerceProperty$Ex(clock1Symbol, timerEnabledSymbol, Boolean.FALSE, booleanTypeSymbol);
    runtime.setAndCoerceProperty$Ex(clock1Symbol, timerAlwaysFiresSymbol, Boolean.FALSE, booleanTypeSymbol);
    runtime.setAndCoerceProperty$Ex(swipeRefreshLayoutSymbol, refreshingSymbol, Boolean.FALSE, booleanTypeSymbol);
    // The screen name goes in a one-element argument list, typed by the (text) list in
    // openAnotherScreenLocation. "open another screen" is the label passed along with the call.
    return runtime.callYailPrimitive(runtime.open$Mnanother$Mnscreen, LList.list1("PRIVATE"), openAnotherScreenLocation, "open another screen"); }
  
  /**
   * Same three property values as clock2Init, applied immediately in the REPL.
   */
  static Object clock2Repl() {
    runtime.setAndCoerceProperty$Ex(clock2Symbol, timerAlwaysFiresSymbol, Boolean.FALSE, booleanTypeSymbol);
    runtime.setAndCoerceProperty$Ex(clock2Symbol, timerEnabledSymbol, Boolean.FALSE, booleanTypeSymbol);
    return runtime.setAndCoerceProperty$Ex(clock2Symbol, timerIntervalSymbol, clock2TimerIntervalValue, numberTypeSymbol);
  }
  
  static Object clock2Init() {
    runtime.setAndCoerceProperty$Ex(clock2Symbol, timerAlwaysFiresSymbol, Boolean.FALSE, booleanTypeSymbol);
    runtime.setAndCoerceProperty$Ex(clock2Symbol, timerEnabledSymbol, Boolean.FALSE, booleanTypeSymbol);
    return runtime.setAndCoerceProperty$Ex(clock2Symbol, timerIntervalSymbol, clock2TimerIntervalValue, numberTypeSymbol);
  }
  
  /**
   * Clock2's Timer handler stops its own timer and closes this screen. close-screen takes no
   * arguments, hence the empty argument and type lists.
   */
  public Object Clock2$Timer() throws Throwable {
    runtime.setThisForm();
    runtime.setAndCoerceProperty$Ex(clock2Symbol, timerEnabledSymbol, Boolean.FALSE, booleanTypeSymbol);
    runtime.setAndCoerceProperty$Ex(clock2Symbol, timerAlwaysFiresSymbol, Boolean.FALSE, booleanTypeSymbol);
    return runtime.callYailPrimitive(runtime.close$Mnscreen, LList.Empty, LList.Empty, "close screen"); }
  
  /**
   * Describes the screen. Each step checks for REPL mode: in the REPL, properties, handler
   * bindings, events and components are applied at once through runtime calls. Otherwise they go
   * onto the instance lists for $define to process. Values produced in REPL mode are written to
   * the context's consumer, which run() replaces with a void consumer.
   */
  public final void run(CallContext context)
  {
    Consumer result = context.consumer;
    runtime.$instance.run();
    this.$Stdebug$Mnform$St = Boolean.FALSE;
    // Both environment names derive from the form symbol: REFRESH and REFRESH-global-vars.
    this.form$Mnenvironment = Environment.make(misc.symbol$To$String(refreshSymbol));
    
    FString globalEnvironmentName = strings.stringAppend(new Object[] { misc.symbol$To$String(refreshSymbol), "-global-vars" });
    this.global$Mnvar$Mnenvironment = Environment.make(globalEnvironmentName == null ? null : globalEnvironmentName.toString());
    
    REFRESH = null;
    
    this.form$Mnname$Mnsymbol = refreshSymbol;
    
    // The four lists are emptied on every run, so a repeated run starts without descriptors from
    // an earlier one.
    this.events$Mnto$Mnregister = LList.Empty;
    
    this.components$Mnto$Mncreate = LList.Empty;
    
    this.global$Mnvars$Mnto$Mncreate = LList.Empty;
    
    this.form$Mndo$Mnafter$Mncreation = LList.Empty;
    
    runtime.$instance.run();
    // The REPL flag is compared with Boolean.FALSE, so any other value, not only TRUE, selects the
    // REPL path.
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      runtime.setAndCoerceProperty$Ex(refreshSymbol, alignHorizontalSymbol, alignHorizontalValue, numberTypeSymbol);
      
      runtime.setAndCoerceProperty$Ex(refreshSymbol, alignVerticalSymbol, alignVerticalValue, numberTypeSymbol);
      
      runtime.setAndCoerceProperty$Ex(refreshSymbol, appNameSymbol, "Closet", textTypeSymbol);
      
      runtime.setAndCoerceProperty$Ex(refreshSymbol, closeScreenAnimationSymbol, "fade", textTypeSymbol);
      
      runtime.setAndCoerceProperty$Ex(refreshSymbol, minSdkSymbol, minSdkValue, numberTypeSymbol);
      
      runtime.setAndCoerceProperty$Ex(refreshSymbol, openScreenAnimationSymbol, "slidehorizontal", textTypeSymbol);
      
      runtime.setAndCoerceProperty$Ex(refreshSymbol, splashEnabledSymbol, Boolean.FALSE, booleanTypeSymbol);
      
      runtime.setAndCoerceProperty$Ex(refreshSymbol, titleSymbol, "REFRESH", textTypeSymbol);
      // Only the last setter's result is written to the consumer.
      Values.writeValues(runtime.setAndCoerceProperty$Ex(refreshSymbol, titleVisibleSymbol, Boolean.FALSE, booleanTypeSymbol), result);
    } else {
      // Wraps formSetupThunk in a Promise. $define forces it before creating components, so the
      // form's own properties are set first.
      addToFormDoAfterCreation(new Promise(formSetupThunk));
    }
    // Binds the Initialize handler: in the REPL it goes into the runtime's current form
    // environment, otherwise into this form's environment.
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      runtime.addToCurrentFormEnvironment(refreshInitializeSymbol, this.REFRESH$Initialize);
    } else
      addToFormEnvironment(refreshInitializeSymbol, this.REFRESH$Initialize);
    // Event registration mirrors the binding: it happens at once in the REPL and is queued as a
    // (REFRESH . Initialize) pair otherwise.
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      EventDispatcher.registerEventForDelegation((HandlesEventDispatching)runtime.$Stthis$Mnform$St, "REFRESH", "Initialize");
    } else {
      addToEvents(refreshSymbol, initializeSymbol);
    }
    this.Swipe_Refresh_Layout1 = null;
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      Values.writeValues(runtime.addComponentWithinRepl(refreshSymbol, swipeRefreshLayoutReplClassName, swipeRefreshLayoutSymbol, swipeRefreshLayoutReplThunk), result);
    } else {
      // Arguments follow the order addToComponents stores them in: container REFRESH, type name,
      // component symbol, property thunk.
      addToComponents(refreshSymbol, swipeRefreshLayoutTypeName, swipeRefreshLayoutSymbol, swipeRefreshLayoutInitThunk);
    }
    this.Button1 = null;
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      Values.writeValues(runtime.addComponentWithinRepl(refreshSymbol, buttonReplClassName, button1Symbol, button1ReplThunk), result);
    } else {
      addToComponents(refreshSymbol, buttonTypeName, button1Symbol, button1InitThunk);
    }
    this.Clock1 = null;
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      Values.writeValues(runtime.addComponentWithinRepl(refreshSymbol, clock1ReplClassName, clock1Symbol, clock1ReplThunk), result);
    } else {
      addToComponents(refreshSymbol, clock1TypeName, clock1Symbol, clock1InitThunk);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      runtime.addToCurrentFormEnvironment(clock1TimerSymbol, this.Clock1$Timer);
    } else
      addToFormEnvironment(clock1TimerSymbol, this.Clock1$Timer);
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      EventDispatcher.registerEventForDelegation((HandlesEventDispatching)runtime.$Stthis$Mnform$St, "Clock1", "Timer");
    } else {
      addToEvents(clock1Symbol, timerSymbol);
    }
    this.Clock2 = null;
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      Values.writeValues(runtime.addComponentWithinRepl(refreshSymbol, clock2ReplClassName, clock2Symbol, clock2ReplThunk), result);
    } else {
      addToComponents(refreshSymbol, clock2TypeName, clock2Symbol, clock2InitThunk);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      runtime.addToCurrentFormEnvironment(clock2TimerSymbol, this.Clock2$Timer);
    } else
      addToFormEnvironment(clock2TimerSymbol, this.Clock2$Timer);
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      EventDispatcher.registerEventForDelegation((HandlesEventDispatching)runtime.$Stthis$Mnform$St, "Clock2", "Timer");
    } else {
      addToEvents(clock2Symbol, timerSymbol);
    }
    // Called last, after every component, handler and event has been recorded.
    runtime.initRuntime();
  }
  
  /**
   * Form properties for the compiled path, with the same values that the REPL branch of
   * run(CallContext) applies directly. Returns the last setter's result.
   */
  static Object formSetup() {
    runtime.setAndCoerceProperty$Ex(refreshSymbol, alignHorizontalSymbol, alignHorizontalValue, numberTypeSymbol);
    runtime.setAndCoerceProperty$Ex(refreshSymbol, alignVerticalSymbol, alignVerticalValue, numberTypeSymbol);
    runtime.setAndCoerceProperty$Ex(refreshSymbol, appNameSymbol, "Closet", textTypeSymbol);
    runtime.setAndCoerceProperty$Ex(refreshSymbol, closeScreenAnimationSymbol, "fade", textTypeSymbol);
    runtime.setAndCoerceProperty$Ex(refreshSymbol, minSdkSymbol, minSdkValue, numberTypeSymbol);
    runtime.setAndCoerceProperty$Ex(refreshSymbol, openScreenAnimationSymbol, "slidehorizontal", textTypeSymbol);
    runtime.setAndCoerceProperty$Ex(refreshSymbol, splashEnabledSymbol, Boolean.FALSE, booleanTypeSymbol);
    runtime.setAndCoerceProperty$Ex(refreshSymbol, titleSymbol, "REFRESH", textTypeSymbol);
    
    return runtime.setAndCoerceProperty$Ex(refreshSymbol, titleVisibleSymbol, Boolean.FALSE, booleanTypeSymbol);
  }
  
  /**
   * Builds the live screen, and the order matters. run fills the lists, the form is bound before
   * components look up their container, properties are applied only after all components exist,
   * and Initialize is called last. A YailRuntimeError while creating globals or components is
   * shown through processException; other failures propagate.
   */
  @Override
  public void $define() {
    try {
      Language.setDefaults(Scheme.getInstance());
      try {
        // An Exception thrown out of run is shown but not rethrown, so setup continues with
        // whatever the lists hold.
        run();
      } catch (Exception ex) {
        androidLogForm(ex.getMessage());
        processException(ex);
      }
      REFRESH = this;
      // Must happen before the component loop. Every descriptor names REFRESH as its container,
      // and without this binding lookupInFormEnvironment would return Boolean.FALSE.
      addToFormEnvironment(refreshSymbol, this);
      // Walks events$Mnto$Mnregister without reversing it, so registration runs newest first:
      // Clock2/Timer, Clock1/Timer, then REFRESH/Initialize.
      for (Object eventList = this.events$Mnto$Mnregister; eventList != LList.Empty; eventList = ((Pair)eventList).getCdr()) {
        Object eventInfo = ((Pair)eventList).getCar();
        Object componentName = lists.car.apply1(eventInfo);
        Object eventName = lists.cdr.apply1(eventInfo);
        EventDispatcher.registerEventForDelegation(this, componentName == null ? null : componentName.toString(), eventName == null ? null : eventName.toString());
      }
      
      try
      {
        // Added after run, so after the reverse below *the-null-value* is created last; in this
        // screen it is the only global.
        addToGlobalVars(nullValueSymbol, nullValueThunk);
        
        // A non-symbol name raises WrongType, which is not a YailRuntimeError and so escapes the
        // catch below.
        for (Object varList = lists.reverse(this.global$Mnvars$Mnto$Mncreate); varList != LList.Empty; varList = ((Pair)varList).getCdr()) {
          Object varInfo = ((Pair)varList).getCar();
          Object var = lists.car.apply1(varInfo);
          Object valueThunk = lists.cadr.apply1(varInfo);
          Symbol varSymbol;
          try {
            varSymbol = (Symbol) var;
          } catch (ClassCastException e) {
            throw new WrongType(e, "add-to-global-var-environment", 0, var);
          }
          addToGlobalVarEnvironment(varSymbol, Scheme.applyToArgs.apply1(valueThunk));
        }
        
        // In compiled mode the only queued action is the formSetup promise, which misc.force
        // evaluates.
        for (Object actionList = lists.reverse(this.form$Mndo$Mnafter$Mncreation); actionList != LList.Empty; actionList = ((Pair)actionList).getCdr()) {
          Object formAction = ((Pair)actionList).getCar();
          
          misc.force(formAction);
        }
        
        // Reversed once and reused by all three passes, so creation, property setting and
        // Initialize all follow queue order: Swipe_Refresh_Layout1, Button1, Clock1, Clock2.
        LList componentDescriptors = lists.reverse(this.components$Mnto$Mncreate);
        for (Object componentList = componentDescriptors; componentList != LList.Empty; componentList = ((Pair)componentList).getCdr()) {
          Object componentInfo = ((Pair)componentList).getCar();
          Object componentName = lists.caddr.apply1(componentInfo);
          Object componentType = lists.cadr.apply1(componentInfo);
          Object containerName = lists.car.apply1(componentInfo);
          Symbol containerSymbol;
          try {
            containerSymbol = (Symbol) containerName;
          } catch (ClassCastException e) {
            throw new WrongType(e, "lookup-in-form-environment", 0, containerName);
          }
          Object componentCont = lookupInFormEnvironment(containerSymbol);
          // Creates the component from its type name with the container as the constructor
          // argument; here every container is the REFRESH form itself.
          Object componentObject = Invoke.make.apply2(componentType, componentCont);
          // Stores the new object in the field named by the component symbol, which is how Button1
          // and the other component fields get filled.
          SlotSet.set$Mnfield$Ex.apply3(this, componentName, componentObject);
          
          Symbol componentSymbol;
          try {
            componentSymbol = (Symbol) componentName;
          } catch (ClassCastException e) {
            throw new WrongType(e, "add-to-form-environment", 0, componentName);
          }
          // Binding the object under its name is what lets dispatchEvent accept its events.
          addToFormEnvironment(componentSymbol, componentObject);
        }
        
        for (Object componentList = componentDescriptors; componentList != LList.Empty; componentList = ((Pair)componentList).getCdr()) {
          Object componentInfo = ((Pair)componentList).getCar();
          Object initThunk = lists.cadddr.apply1(componentInfo);
          // A descriptor may carry #f instead of a thunk; such a component keeps its constructor
          // defaults.
          if (initThunk != Boolean.FALSE) {
            Scheme.applyToArgs.apply1(initThunk);
          }
        }
        
        for (Object componentList = componentDescriptors; componentList != LList.Empty; componentList = ((Pair)componentList).getCdr()) {
          Object componentInfo = ((Pair)componentList).getCar();
          Object componentName = lists.caddr.apply1(componentInfo);
          // Reads each component back from its field and passes it to Form's callInitialize.
          callInitialize(SlotGet.field.apply2(this, componentName));
        }
      } catch (YailRuntimeError ex) {
        processException(ex);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  // Joins the names of the given symbols into a single symbol.
  public static SimpleSymbol symbolAppend(Object[] symbolArgs) {
    try {
      // Each argument must be a Symbol; otherwise WrongType is thrown naming symbol->string.
      LList symbols = LList.makeList(symbolArgs, 0);
      LList names = LList.Empty;
      Object rest = symbols;
      while (rest != LList.Empty) {
        Pair pair = (Pair) rest;
        rest = pair.getCdr();
        Object element = pair.getCar();
        Symbol symbol;
        try {
          symbol = (Symbol) element;
        } catch (ClassCastException e) {
          throw new WrongType(e, "symbol->string", 1, element);
        }
        // Names are read front to back but consed onto a new list, so they end up reversed, and
        // reverseInPlace restores argument order before string-append. For example, Clock1 and
        // Timer give (Timer Clock1), which is reversed to (Clock1 Timer) and joined as
        // Clock1Timer.
        names = Pair.make(misc.symbol$To$String(symbol), names);
      }
      Object joined = Scheme.apply.apply2(strings.string$Mnappend, LList.reverseInPlace(names));
      CharSequence sequence;
      try {
        sequence = (CharSequence) joined;
      } catch (ClassCastException e) {
        throw new WrongType(e, "string->symbol", 1, joined);
      }
      return misc.string$To$Symbol(sequence);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  /**
   * Runnable entry point: runs run(CallContext) with its output discarded and leaves failure
   * handling to Kawa's cleanup.
   */
  @Override
  public void run() {
    CallContext context = CallContext.getInstance();
    Consumer savedConsumer = context.consumer;
    // Swapped to VoidConsumer so that values written by REPL-mode steps are dropped. The saved
    // consumer and any failure are then handed to runCleanup.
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
  
  /**
   * Throws any Throwable without a throws clause: T is inferred as an unchecked type at each call,
   * and the cast is erased at runtime. The RuntimeException return type lets callers write throw
   * rethrow(e), so the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
