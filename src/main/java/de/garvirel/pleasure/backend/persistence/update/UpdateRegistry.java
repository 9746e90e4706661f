/*
 * Holds a fixed, ordered list of database update tasks and answers two questions about it.
 * getUpdates returns, in registration order, the tasks whose reported version is above a given
 * version. getCurrentVersion returns the highest version among all registered tasks. The list is
 * filled once by the static initializer when the class is first used. After that, both methods
 * only read it, so they always agree on the same set of tasks. A caller holding a stored version
 * can compare it with getCurrentVersion and pass it to getUpdates to get the tasks still to run.
 */
package de.garvirel.pleasure.backend.persistence.update;

import de.garvirel.pleasure.backend.persistence.update.impl.Update_157;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_159;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_160;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_163;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_165;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_166;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_168;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_170;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_184;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_191;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_193;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_200;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_201;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_202;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_203;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_204;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_205;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_206;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_207;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_208;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_209;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_210;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_211;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_212;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_213;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_214;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_215;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_216;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_217;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_218;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_219;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_220;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_221;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_222;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_223;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_224;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_225;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_226;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_227;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_228;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_229;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_230;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_231;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_232;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_233;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_234;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_235;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_236;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_237;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_238;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_239;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_240;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_242;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_243;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_244;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_245;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_246;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_247;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_248;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_249;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_250;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_251;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_252;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_253;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_254;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_255;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_256;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_257;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_258;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_259;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_260;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_261;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_262;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_263;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_264;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_265;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_266;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_267;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_268;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_269;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_270;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_271;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_272;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_273;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_274;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_275;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_276;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_277;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_278;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_279;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_280;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_281;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_282;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_283;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_284;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_285;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_286;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_287;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_288;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_289;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_290;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_291;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_292;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_293;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_294;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_295;
import de.garvirel.pleasure.backend.persistence.update.impl.Update_296;

import java.util.LinkedList;
import java.util.List;

/**
 * Every member is static, so the class keeps no per-instance state and is used without being
 * instantiated.
 */
public class UpdateRegistry {

	/**
	 * Iteration order of this list is the order in which getUpdates hands tasks out. Nothing here
	 * sorts by getVersion, so that order is simply the order of the add calls below. The versions
	 * themselves are whatever each task's getVersion reports; the class names do not decide them.
	 */
	private static List<UpdateTask> TASKS = new LinkedList<>();
	static {
		// Entries are added in ascending name order. If versions rise with that order, getUpdates
		// returns tasks oldest first. A new task appended at the end keeps that property only if
		// its version is higher than every earlier one.
		TASKS.add(new Update_157());
		TASKS.add(new Update_159());
		TASKS.add(new Update_160());
		TASKS.add(new Update_163());
		TASKS.add(new Update_165());
		TASKS.add(new Update_166());
		TASKS.add(new Update_168());
		TASKS.add(new Update_170());
		TASKS.add(new Update_184());
		TASKS.add(new Update_191());
		TASKS.add(new Update_193());
		TASKS.add(new Update_200());
		TASKS.add(new Update_201());
		TASKS.add(new Update_202());
		TASKS.add(new Update_203());
		TASKS.add(new Update_204());
		TASKS.add(new Update_205());
		TASKS.add(new Update_206());
		TASKS.add(new Update_207());
		TASKS.add(new Update_208());
		TASKS.add(new Update_209());
		TASKS.add(new Update_210());
		TASKS.add(new Update_211());
		TASKS.add(new Update_212());
		TASKS.add(new Update_213());
		TASKS.add(new Update_214());
		TASKS.add(new Update_215());
		TASKS.add(new Update_216());
		TASKS.add(new Update_217());
		TASKS.add(new Update_218());
		TASKS.add(new Update_219());
		TASKS.add(new Update_220());
		TASKS.add(new Update_221());
		TASKS.add(new Update_222());
		TASKS.add(new Update_223());
		TASKS.add(new Update_224());
		TASKS.add(new Update_225());
		TASKS.add(new Update_226());
		TASKS.add(new Update_227());
		TASKS.add(new Update_228());
		TASKS.add(new Update_229());
		TASKS.add(new Update_230());
		TASKS.add(new Update_231());
		TASKS.add(new Update_232());
		TASKS.add(new Update_233());
		TASKS.add(new Update_234());
		TASKS.add(new Update_235());
		TASKS.add(new Update_236());
		TASKS.add(new Update_237());
		TASKS.add(new Update_238());
		TASKS.add(new Update_239());
		TASKS.add(new Update_240());
		TASKS.add(new Update_242());
		TASKS.add(new Update_243());
		TASKS.add(new Update_244());
		TASKS.add(new Update_245());
		TASKS.add(new Update_246());
		TASKS.add(new Update_247());
		TASKS.add(new Update_248());
		TASKS.add(new Update_249());
		TASKS.add(new Update_250());
		TASKS.add(new Update_251());
		TASKS.add(new Update_252());
		TASKS.add(new Update_253());
		TASKS.add(new Update_254());
		TASKS.add(new Update_255());
		TASKS.add(new Update_256());
		TASKS.add(new Update_257());
		TASKS.add(new Update_258());
		TASKS.add(new Update_259());
		TASKS.add(new Update_260());
		TASKS.add(new Update_261());
		TASKS.add(new Update_262());
		TASKS.add(new Update_263());
		TASKS.add(new Update_264());
		TASKS.add(new Update_265());
		TASKS.add(new Update_266());
		TASKS.add(new Update_267());
		TASKS.add(new Update_268());
		TASKS.add(new Update_269());
		TASKS.add(new Update_270());
		TASKS.add(new Update_271());
		TASKS.add(new Update_272());
		TASKS.add(new Update_273());
		TASKS.add(new Update_274());
		TASKS.add(new Update_275());
		TASKS.add(new Update_276());
		TASKS.add(new Update_277());
		TASKS.add(new Update_278());
		TASKS.add(new Update_279());
		TASKS.add(new Update_280());
		TASKS.add(new Update_281());
		TASKS.add(new Update_282());
		TASKS.add(new Update_283());
		TASKS.add(new Update_284());
		TASKS.add(new Update_285());
		TASKS.add(new Update_286());
		TASKS.add(new Update_287());
		TASKS.add(new Update_288());
		TASKS.add(new Update_289());
		TASKS.add(new Update_290());
		TASKS.add(new Update_291());
		TASKS.add(new Update_292());
		TASKS.add(new Update_293());
		TASKS.add(new Update_294());
		TASKS.add(new Update_295());
		// Last registered task. A new entry added after this line becomes the last one getUpdates
		// can return, and it raises getCurrentVersion if its version is the new maximum.
		TASKS.add(new Update_296());
	}

	/**
	 * Filters TASKS with one linear pass and keeps registration order. Example: tasks reporting 5,
	 * 7 and 9 with version 7 give a list holding only the 9 task. Version 4 gives all three, and
	 * version 9 or more gives an empty list. A very small or negative version returns every task
	 * whose version is above it. Two tasks reporting the same version are both returned.
	 */
	public static List<UpdateTask> getUpdates(final int version) {
		// A new list is built on each call, so a caller can add to, remove from or reorder the
		// result without changing TASKS. The task objects inside it are still the shared instances
		// created in the static block.
		final List<UpdateTask> toPerform = new LinkedList<>();
		for (final UpdateTask task : TASKS) {
			// The comparison is strict, so a task whose version equals the given one counts as
			// already applied and is left out.
			if(task.getVersion() > version)
				toPerform.add(task);
		}
			
		// Never null; if no task's version is above the given one, the result is an empty list.
		return toPerform;
	}
	
	/**
	 * Scans every registered task and keeps the largest getVersion value. It does not depend on
	 * the order of TASKS, unlike getUpdates.
	 */
	public static int getCurrentVersion() {
		// Starting at 0 makes 0 the result when no task reports a positive version. Example: tasks
		// reporting 3, 8 and 5 step max from 0 to 3 to 8 and then leave it at 8, so the method
		// returns 8.
		int max = 0;
		for(final UpdateTask task : TASKS) {
			// Strict comparison means duplicate maximum versions leave max unchanged. getVersion
			// is called a second time on the next line, so a task must return the same value on
			// consecutive calls for the comparison and the assignment to agree.
			if(task.getVersion() > max)
				max = task.getVersion();
		}
		// Passing this value to getUpdates yields an empty list, because no task's version is
		// strictly above the maximum.
		return max;
	}
}
