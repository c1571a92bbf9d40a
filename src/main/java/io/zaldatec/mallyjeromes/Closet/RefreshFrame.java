/*
 * Routes calls on the screen's procedure objects to methods of the REFRESH instance this frame is
 * attached to. Each ModuleMethod built in the REFRESH constructor carries a selector. The matchN
 * methods check argument count and types for that selector and fill the call context, and the
 * applyN methods cast the arguments and call the form method. Selectors not handled at a given
 * arity fall through to ModuleBody's defaults.
 */
package io.zaldatec.mallyjeromes.Closet;

import com.google.appinventor.components.runtime.Component;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.CallContext;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.mapping.WrongType;

public class RefreshFrame extends ModuleBody
{
  /**
   * Set by the REFRESH constructor right after the frame is created; it must be set before any
   * instance-method selector is applied.
   */
  REFRESH form;
  
  /**
   * One-argument calls for selectors 1, 3, 5, 10, 11 and 12. Methods that return nothing yield
   * Values.empty, and a failed Symbol cast becomes a WrongType naming the Scheme procedure and
   * argument position.
   */
  @Override
  public Object apply1(ModuleMethod method, Object value1) {
    try {
      switch (method.selector) {
      case 1: 
        this.form.androidLogForm(value1);
        return Values.empty;
      case 3: {
        Symbol name;
        try {
          name = (Symbol) value1;
        } catch (ClassCastException e) {
          throw new WrongType(e, "lookup-in-form-environment", 1, value1);
        }
        return this.form.lookupInFormEnvironment(name);
      }
      case 5: {
        Symbol name;
        try {
          name = (Symbol) value1;
        } catch (ClassCastException e) {
          throw new WrongType(e, "is-bound-in-form-environment", 1, value1);
        }
        // Converts the Java boolean into the Boolean objects that Scheme code compares against.
        return this.form.isBoundInFormEnvironment(name) ? Boolean.TRUE : Boolean.FALSE;
      }
      case 10: 
        this.form.addToFormDoAfterCreation(value1);
        return Values.empty;
      case 11: 
        this.form.sendError(value1);
        return Values.empty;
      case 12: 
        this.form.processException(value1);
        return Values.empty;
      }
      // Any other selector, including those with no one-argument form, is left to ModuleBody.
      return super.apply1(method, value1);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  

  /**
   * Checks a one-argument call before it is applied. On success it stores the argument, the
   * procedure and the argument count 1 in the context and returns 0; a nonzero result reports a
   * mismatch.
   */
  @Override
  public int match1(ModuleMethod proc, Object value1, CallContext context)
  {
    switch (proc.selector) {
    case 1: 
      context.value1 = value1;
      context.proc = proc;
      context.pc = 1;return 0;
    // Selectors 3 and 5 accept only symbols, matching the casts in apply1.
    case 3:  if (!(value1 instanceof Symbol))
        return -786431;
      context.value1 = value1;
      context.proc = proc;
      context.pc = 1;return 0;
    case 5:  if (!(value1 instanceof Symbol))
        return -786431;
      context.value1 = value1;
      context.proc = proc;
      context.pc = 1;return 0;
    case 10:  context.value1 = value1;
      context.proc = proc;
      context.pc = 1;return 0;
    case 11:  context.value1 = value1;
      context.proc = proc;
      context.pc = 1;return 0;
    case 12:  if (!(value1 instanceof REFRESH))
        return -786431;
      context.value1 = value1;
      context.proc = proc;
      context.pc = 1;return 0;
    }
    return super.match1(proc, value1, context);
  }
  

  /**
   * Two-argument calls. Here selector 3 is the lookup with a default supplied by the caller,
   * unlike its one-argument form, which defaults to Boolean.FALSE.
   */
  @Override
  public Object apply2(ModuleMethod method, Object value1, Object value2)
  {
    try {
      switch (method.selector) {
      case 2: {
        Symbol name;
        try {
          name = (Symbol) value1;
        } catch (ClassCastException e) {
          throw new WrongType(e, "add-to-form-environment", 1, value1);
        }
        this.form.addToFormEnvironment(name, value2);
        return Values.empty;
      }
      case 3: {
        Symbol name;
        try {
          name = (Symbol) value1;
        } catch (ClassCastException e) {
          throw new WrongType(e, "lookup-in-form-environment", 1, value1);
        }
        return this.form.lookupInFormEnvironment(name, value2);
      }
      case 6: {
        Symbol name;
        try {
          name = (Symbol) value1;
        } catch (ClassCastException e) {
          throw new WrongType(e, "add-to-global-var-environment", 1, value1);
        }
        this.form.addToGlobalVarEnvironment(name, value2);
        return Values.empty;
      }
      case 7: 
        this.form.addToEvents(value1, value2);
        return Values.empty;
      case 9: 
        this.form.addToGlobalVars(value1, value2);
        return Values.empty;
      // Returns the handler procedure, or Boolean.FALSE when no handler is bound under the full
      // event name.
      case 14: 
        return this.form.lookupHandler(value1, value2);
      }
      return super.apply2(method, value1, value2);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  

  /**
   * Same protocol as match1 with pc set to 2; selectors 2, 3 and 6 require a symbol as the first
   * argument.
   */
  @Override
  public int match2(ModuleMethod proc, Object value1, Object value2, CallContext context)
  {
    switch (proc.selector) {
    case 2:  if (!(value1 instanceof Symbol))
        return -786431;
      context.value1 = value1;
      context.value2 = value2;
      context.proc = proc;
      context.pc = 2;return 0;
    case 3:  if (!(value1 instanceof Symbol))
        return -786431;
      context.value1 = value1;
      context.value2 = value2;
      context.proc = proc;
      context.pc = 2;return 0;
    case 6:  if (!(value1 instanceof Symbol))
        return -786431;
      context.value1 = value1;
      context.value2 = value2;
      context.proc = proc;
      context.pc = 2;return 0;
    case 7:  context.value1 = value1;
      context.value2 = value2;
      context.proc = proc;
      context.pc = 2;return 0;
    case 9:  context.value1 = value1;
      context.value2 = value2;
      context.proc = proc;
      context.pc = 2;return 0;
    case 14:  context.value1 = value1;
      context.value2 = value2;
      context.proc = proc;
      context.pc = 2;return 0;
    }
    return super.match2(proc, value1, value2, context);
  }
  

  /**
   * Four-argument calls. Selector 8 queues a component descriptor. Selector 13 casts its arguments
   * to the dispatchEvent parameter types and returns Boolean.TRUE or Boolean.FALSE.
   */
  @Override
  public Object apply4(ModuleMethod method, Object value1, Object value2, Object value3, Object value4)
  {
    try {
      switch (method.selector) {
      case 8: 
        this.form.addToComponents(value1, value2, value3, value4);
        return Values.empty;
      case 13: {
        Component componentObject;
        try {
          componentObject = (Component) value1;
        } catch (ClassCastException e) {
          throw new WrongType(e, "dispatchEvent", 1, value1);
        }
        String componentName;
        try {
          componentName = (String) value2;
        } catch (ClassCastException e) {
          throw new WrongType(e, "dispatchEvent", 2, value2);
        }
        String eventName;
        try {
          eventName = (String) value3;
        } catch (ClassCastException e) {
          throw new WrongType(e, "dispatchEvent", 3, value3);
        }
        Object[] args;
        try {
          args = (Object[]) value4;
        } catch (ClassCastException e) {
          throw new WrongType(e, "dispatchEvent", 4, value4);
        }
        return this.form.dispatchEvent(componentObject, componentName, eventName, args) ? Boolean.TRUE : Boolean.FALSE;
      }
      }
      return super.apply4(method, value1, value2, value3, value4);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  

  /**
   * Same protocol with pc set to 4; selector 8 accepts any four values.
   */
  @Override
  public int match4(ModuleMethod proc, Object value1, Object value2, Object value3, Object value4, CallContext context)
  {
    switch (proc.selector) {
    case 8: 
      context.value1 = value1;
      context.value2 = value2;
      context.value3 = value3;
      context.value4 = value4;
      context.proc = proc;
      context.pc = 4;return 0;
    case 13: 
      if (!(value1 instanceof REFRESH))
        return -786431;
      context.value1 = value1;
      if (!(value2 instanceof Component))
        return -786430;
      context.value2 = value2;
      if (!(value3 instanceof String))
        return -786429;
      context.value3 = value3;
      if (!(value4 instanceof String))
        return -786428;
      context.value4 = value4;
      context.proc = proc;
      context.pc = 4;return 0;
    }
    return super.match4(proc, value1, value2, value3, value4, context);
  }
  

  /**
   * Zero-argument calls cover the thunks and handlers: 15 the null-value thunk, 16 $define, 17
   * formSetup and 18 the Initialize handler. Selectors 19 to 24, 26 and 27 are the component
   * property thunks, and 25 and 28 are the two Timer handlers. Static thunks need no form; the
   * others call through form.
   */
  @Override
  public Object apply0(ModuleMethod method)
    throws Throwable
  {
    switch (method.selector) {
    case 15: 
      return REFRESH.nullValue();
    case 16: 
      this.form.$define();
      return Values.empty;
    case 17: 
      return REFRESH.formSetup();
    case 18: 
      return this.form.REFRESH$Initialize();
    case 19: 
      return REFRESH.swipeRefreshLayoutRepl();
    case 20: 
      return REFRESH.swipeRefreshLayoutInit();
    case 21: 
      return REFRESH.button1Repl();
    case 22: 
      return REFRESH.button1Init();
    case 23: 
      return REFRESH.clock1Repl();
    case 24: 
      return REFRESH.clock1Init();
    case 25: 
      return this.form.Clock1$Timer();
    case 26: 
      return REFRESH.clock2Repl();
    case 27: 
      return REFRESH.clock2Init();
    case 28: 
      return this.form.Clock2$Timer();
    }
    return super.apply0(method);
  }
  

  /**
   * Every zero-argument selector from 15 to 28 matches; pc 0 records that no arguments were
   * stored.
   */
  @Override
  public int match0(ModuleMethod proc, CallContext context)
  {
    switch (proc.selector) {
    case 15: 
      context.proc = proc;
      context.pc = 0;return 0;
    case 16: 
      context.proc = proc;
      context.pc = 0;return 0;
    case 17: 
      context.proc = proc;
      context.pc = 0;return 0;
    case 18: 
      context.proc = proc;
      context.pc = 0;return 0;
    case 19: 
      context.proc = proc;
      context.pc = 0;return 0;
    case 20: 
      context.proc = proc;
      context.pc = 0;return 0;
    case 21: 
      context.proc = proc;
      context.pc = 0;return 0;
    case 22: 
      context.proc = proc;
      context.pc = 0;return 0;
    case 23: 
      context.proc = proc;
      context.pc = 0;return 0;
    case 24: 
      context.proc = proc;
      context.pc = 0;return 0;
    case 25: 
      context.proc = proc;
      context.pc = 0;return 0;
    case 26: 
      context.proc = proc;
      context.pc = 0;return 0;
    case 27: 
      context.proc = proc;
      context.pc = 0;return 0;
    case 28: 
      context.proc = proc;
      context.pc = 0;return 0;
    }
    return super.match0(proc, context);
  }
  
  /**
   * Same unchecked rethrow helper as in REFRESH. It lets any Throwable raised by a form method
   * leave apply1, apply2 and apply4, which declare no checked exceptions.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
