/*
 * Packs many small one-argument callbacks into a single class, so one object can serve as any of
 * them. The constructor fixes caseIndex and one captured object. Each call to invoke branches on
 * caseIndex and casts both param and captured to the types that branch expects. Several branches
 * build values: annotation storage read through reflection, class descriptors, types, encoded URL
 * text and wrapped timeout errors. The other branches only act on the captured object, such as
 * closing, releasing, cancelling or installing something, and return Unit.
 */
package app.reflect

import attributes.Attributes
import binary.AnnotationStorage
import binary.BinaryAnnotationLoader
import binary.MemberSignature
import builtins.BuiltIns
import builtins.PrimitiveType
import channels.ChannelJob
import channels.ChannelOwner

import com.google.android.gms.internal.measurement.f1_2
import com.google.android.gms.internal.measurement.g1

import descriptorimpl.LazyPackageView
import descriptorimpl.ModuleDescriptorImpl
import descriptorimpl.ValueParameterImpl
import descriptorimpl.VariableImpl
import descriptors.CallableMemberDescriptor
import descriptors.ClassDescriptor
import descriptors.MemberKind
import descriptors.ModuleDescriptor
import descriptors.SourceElement
import deserialization.ClassDeserializer
import deserialization.ClassKey
import deserialized.DeserializedPackageFragment
import deserializedclass.DeserializedClassDescriptor
import deserializedclass.DeserializedMemberScope
import engine.EngineBase
import httpclient.AttributesFactory
import httpclient.ClientFeature
import httpclient.HttpClient
import httpclient.HttpClientConfig
import interceptors.RouteInterceptor

import io.ktor.utils.io.jvm.javaio.c_2

import items.Collector

import java.io.Closeable
import java.net.SocketTimeoutException

import jvmbuiltins.ClassMapping
import jvmbuiltins.PackageFragmentProviderBase

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.G_2
import kotlinx.coroutines.x0_2
import kotlinx.coroutines.sync.f_2

import metadata.TypeTable
import names.FqName
import names.Name
import names.SpecialNames
import network.Connection
import network.HttpSocketTimeoutException
import plugins.DefaultResponseValidator
import plugins.HttpCallValidatorConfig
import plugins.HttpClientPlugin
import plugins.HttpTimeoutConfig
import plugins.PluginRegistry
import providers.PackageFragments
import reflection.ReflectClassUtils
import refinement.KotlinTypeRefiner
import request.HttpRequestData
import resolve.DescriptorNames
import responses.ResponseChannel
import routing.Route
import runtime.ReflectAnnotationSource
import runtime.ReflectKotlinClass
import streams.Resource
import app.types.substitution.IntersectionTypeConstructor
import types.KotlinType
import urls.EncodeOptions
import urls.UrlEncoding
import util.ReflectUtils

/**
 * caseIndex and captured never change after construction, so each instance always runs the same
 * branch on the same object. A captured value of the wrong type fails with ClassCastException only
 * when invoke runs, not when the instance is built.
 */
class SwitchLambda(@JvmField val caseIndex: Int, @JvmField val captured: Any?) : Lambda<Any?>(1), Function1<Any?, Any?> {

  /**
   * Fixes index 25, so invoke installs this interceptor on whatever Route it is given.
   */
  constructor(interceptor: RouteInterceptor) : this(25, interceptor)

  /**
   * Branches that return Unit are used only for their side effects. The others return the value
   * they compute, or null when a lookup finds nothing.
   */
  override fun invoke(param: Any?): Any? {
    when (caseIndex) {
      0 -> {
        val index = (param as Number).toInt()
        val values = captured as Array<Entry>
        // A bad index never throws: with three entries, index 2 returns values[2], while 3 or -1
        // returns Entry.DEFAULT.
        return if (index in values.indices) values[index] else Entry.DEFAULT
      }
      1 -> {
        val callable = param as CallableMemberDescriptor
        // Uses the position of the captured parameter to pick the matching parameter of the given
        // callable and returns its type. An index beyond that callable's parameter list throws.
        return (callable.valueParameters[(captured as ValueParameterImpl).index] as VariableImpl).type
      }
      2 -> {
        val kotlinClass = param as ReflectKotlinClass
        val loader = captured as BinaryAnnotationLoader
        // Both maps start empty and are filled through the visitor built on the next line. They
        // come back together as AnnotationStorage at the end of this branch.
        val memberAnnotations = HashMap<Any?, Any?>()
        val propertyConstants = HashMap<Any?, Any?>()
        val visitor = f1_2(loader, memberAnnotations, propertyConstants)
        val klass = kotlinClass.klass
        for (method in klass.declaredMethods) {
          val name = Name.identifier(method.name)
          // JVM method descriptor: (parameter types)return type
          val builder = StringBuilder("(")
          for (parameterType in method.parameterTypes) {
            builder.append(ReflectClassUtils.desc(parameterType))
          }
          val desc = builder.append(")").append(ReflectClassUtils.desc(method.returnType)).toString()
          // Each method is reported by name plus descriptor. The visitor returned here gets all of
          // that method's annotations, and p() is called once per member after its last
          // annotation.
          val methodVisitor = visitor.z0(name, desc)
          for (annotation in method.declaredAnnotations) {
            val annotationClass = ReflectUtils.javaClassOf(ReflectUtils.annotationClass(annotation))
            val argumentVisitor = methodVisitor.N(ReflectClassUtils.classId(annotationClass), ReflectAnnotationSource(annotation))
            // A null result means this annotation's arguments are not walked any further.
            if (argumentVisitor != null) {
              g1.a0(argumentVisitor, annotation, annotationClass)
            }
          }
          val parameterAnnotations = method.parameterAnnotations
          // The outer index is the parameter position. For methods, the annotation arrays line up
          // one-to-one with parameterTypes.
          for (index in parameterAnnotations.indices) {
            for (annotation in parameterAnnotations[index]) {
              val annotationClass = ReflectUtils.javaClassOf(ReflectUtils.annotationClass(annotation))
              val classId = ReflectClassUtils.classId(annotationClass)
              val annotationVisitor = methodVisitor.O(index, classId, ReflectAnnotationSource(annotation))
              if (annotationVisitor != null) {
                g1.a0(annotationVisitor, annotation, annotationClass)
              }
            }
          }
          methodVisitor.p()
        }
        for (constructor in klass.declaredConstructors) {
          val name = SpecialNames.INIT
          val builder = StringBuilder("(")
          for (parameterType in constructor.parameterTypes) {
            builder.append(ReflectClassUtils.desc(parameterType))
          }
          // A constructor's descriptor always ends in V because constructors return void, and its
          // name is always SpecialNames.INIT.
          val desc = builder.append(")V").toString()
          val constructorVisitor = visitor.z0(name, desc)
          for (annotation in constructor.declaredAnnotations) {
            val annotationClass = ReflectUtils.javaClassOf(ReflectUtils.annotationClass(annotation))
            val argumentVisitor = constructorVisitor.N(ReflectClassUtils.classId(annotationClass), ReflectAnnotationSource(annotation))
            if (argumentVisitor != null) {
              g1.a0(argumentVisitor, annotation, annotationClass)
            }
          }
          val parameterAnnotations = constructor.parameterAnnotations
          // When reflection reports no parameter annotation arrays, the shift calculation and the
          // loop are skipped.
          if (parameterAnnotations.size != 0) {
            // synthetic leading parameters carry no annotations
            val shift = constructor.parameterTypes.size - parameterAnnotations.size
            // Shifting realigns the annotation arrays with the real parameters. For example, with
            // 3 parameter types and 2 annotation arrays the shift is 1, so array 0 is reported for
            // parameter 1.
            for (index in parameterAnnotations.indices) {
              for (annotation in parameterAnnotations[index]) {
                val annotationClass = ReflectUtils.javaClassOf(ReflectUtils.annotationClass(annotation))
                val classId = ReflectClassUtils.classId(annotationClass)
                val annotationVisitor = constructorVisitor.O(index + shift, classId, ReflectAnnotationSource(annotation))
                if (annotationVisitor != null) {
                  g1.a0(annotationVisitor, annotation, annotationClass)
                }
              }
            }
          }
          constructorVisitor.p()
        }
        for (field in klass.declaredFields) {
          val name = Name.identifier(field.name)
          val desc = ReflectClassUtils.desc(field.type)
          // A field's key joins its name and type descriptor with '#'. Fields have no visitor of
          // their own; loadAnnotation collects their results into arguments.
          val signature = MemberSignature(name.asString() + "#" + desc)
          val arguments = ArrayList<Any?>()
          for (annotation in field.declaredAnnotations) {
            val annotationClass = ReflectUtils.javaClassOf(ReflectUtils.annotationClass(annotation))
            val classId = ReflectClassUtils.classId(annotationClass)
            val source = ReflectAnnotationSource(annotation)
            val annotationVisitor = BinaryAnnotationLoader.loadAnnotation(visitor.b as BinaryAnnotationLoader, classId, source, arguments)
            if (annotationVisitor != null) {
              g1.a0(annotationVisitor, annotation, annotationClass)
            }
          }
          // An entry is stored under the signature only for fields whose annotations added
          // something to arguments, so fields that collected nothing leave the map unchanged.
          if (!arguments.isEmpty()) {
            (visitor.c as HashMap<Any?, Any?>).put(signature, arguments)
          }
        }
        return AnnotationStorage(memberAnnotations, propertyConstants)
      }
      // Adds each value it receives to the captured collector.
      3 -> {
        (captured as Collector).add(param)
        return Unit
      }
      4 -> {
        // A null throwable, meaning normal completion, does nothing. Only a failure leads to G_2.g
        // being called on the client job.
        if ((param as Throwable?) != null) {
          G_2.g((captured as HttpClient).clientJob, null)
        }
        return Unit
      }
      5 -> {
        val scope = param as HttpClient
        // The registry of installed plugins is created the first time it is needed. The !! on the
        // next line throws if no configuration block was registered under the plugin key. The
        // prepared plugin is recorded only after install returns, so a failing install leaves no
        // entry.
        val installedPlugins = scope.attributes.computeIfAbsent(PluginRegistry.INSTALLED_PLUGINS, AttributesFactory) as Attributes
        val configurations = scope.config.pluginConfigurations
        val plugin = captured as HttpClientPlugin
        val configBlock = configurations[plugin.key]!!
        val prepared = plugin.prepare(configBlock as Function1<Any?, Unit>)
        plugin.install(prepared, scope)
        installedPlugins.put(plugin.key, prepared)
        return Unit
      }
      // Closes the captured engine; param is ignored.
      6 -> {
        (captured as EngineBase).close()
        return Unit
      }
      7 -> {
        val module = param as ModuleDescriptor
        // Asks the given module's built-ins for the array type of the captured primitive.
        return module.builtIns.getPrimitiveArrayKotlinType(captured as PrimitiveType)
      }
      8 -> {
        // The dispatcher is closed only when it implements Closeable. Any throwable from close is
        // swallowed, so this callback never fails because of it.
        val instance = (captured as EngineBase).dispatcher
        try {
          when (instance) {
            is Closeable -> instance
            else -> null
          }?.close()
        } catch (_: Throwable) {
        }
        return Unit
      }
      9 -> {
        val validator = param as HttpCallValidatorConfig
        val config = captured as HttpClientConfig
        // Copies expectSuccess out of the config through its delegate, then appends a default
        // validator after any already registered.
        validator.expectSuccess = config.expectSuccessDelegate.getValue(config, HttpClientConfig.delegatedProperties[3]) as Boolean
        validator.responseValidators.add(DefaultResponseValidator(null))
        return Unit
      }
      10 -> {
        (captured as x0_2).w(null)
        return Unit
      }
      11 -> {
        val fqName = param as FqName
        val provider = captured as PackageFragmentProviderBase
        // A found fragment is initialized with the provider's components before it is returned.
        // When no fragment is found, null is returned and nothing is initialized.
        val fragment = provider.findPackage(fqName)
        fragment?.initialize(provider.components)
        return fragment
      }
      12 -> {
        val key = param as ClassKey
        val deserializer = captured as ClassDeserializer
        val classId = key.classId
        val components = deserializer.components
        // Factories are tried in order and the first non-null class wins. This step runs before
        // the exclusion check, so a factory can still supply an excluded ID.
        for (factory in components.fictitiousClassDescriptorFactories) {
          val created = factory.createClass(classId)
          if (created != null) {
            return created
          }
        }
        if (classId in ClassDeserializer.EXCLUDED_CLASS_IDS) {
          return null
        }
        // Class data supplied with the key takes priority over the finder. If neither has it, the
        // result is null.
        val classData = key.classData ?: components.classDataFinder.findClassData(classId) ?: return null
        val outerClassId = classId.outerClassId
        val metadataVersion = classData.metadataVersion
        val nameResolver = classData.nameResolver
        val classProto = classData.classProto
        val context = if (outerClassId == null) {
          // For a top-level class, the first fragment accepted is one that is not deserialized, or
          // a deserialized one whose scope lists the short class name. If no fragment qualifies,
          // the result is null.
          val fragment = PackageFragments.packageFragments(components.packageFragmentProvider, classId.packageFqName)
            .firstOrNull {
              it !is DeserializedPackageFragment ||
                (it.memberScope as DeserializedMemberScope).classNames.contains(classId.shortClassName)
            } ?: return null
          val typeTable = TypeTable(classProto.typeTable)
          val versionRequirementTable = ReflectUtils.createVersionRequirementTable(classProto.versionRequirementTable)
          deserializer.components.createContext(fragment, nameResolver, typeTable, versionRequirementTable, metadataVersion, null)
        } else {
          // A nested class first deserializes its outer class (possibly recursing up the chain).
          // It reuses the outer class's context only if that class is deserialized and lists the
          // nested short name.
          val outerClass = deserializer.deserializeClass(outerClassId, null) as? DeserializedClassDescriptor ?: return null
          if (!outerClass.classScope.classNames.contains(classId.shortClassName)) {
            return null
          }
          outerClass.context
        }
        return DeserializedClassDescriptor(context, classProto, nameResolver, metadataVersion, classData.sourceElement)
      }
      13 -> {
        // Ignores its argument and always yields NO_SOURCE.
        return SourceElement.NO_SOURCE
      }
      14 -> {
        val refiner = param as KotlinTypeRefiner
        val intersection = captured as IntersectionTypeConstructor
        var changed = false
        // Each intersected type is refined. changed is set as soon as any element is mapped, so
        // only an empty list keeps the original constructor.
        val refinedTypes = intersection.intersectedTypes.map { type ->
          changed = true
          type.refine(refiner)
        }
        var refined: IntersectionTypeConstructor? = null
        if (changed) {
          val alternative = intersection.alternativeType?.refine(refiner)
          refinedTypes.isEmpty()
          // The LinkedHashSet keeps first-seen order and drops refined types that are equal, and
          // the refined alternative type is carried over.
          val types = LinkedHashSet(refinedTypes)
          types.hashCode()
          refined = IntersectionTypeConstructor(types)
          refined.alternativeType = alternative
        }
        return (refined ?: intersection).createType()
      }
      15 -> {
        val type = param as KotlinType
        val transform = captured as Function1<KotlinType, Any>
        // Applies the captured function to the type and returns the result's text.
        return transform(type).toString()
      }
      16 -> {
        // Narrows the value to a byte (255 becomes -1) and appends its percent-encoded form to the
        // shared builder.
        val byte = (param as Number).toByte()
        val buffer = captured as StringBuilder
        buffer.append(UrlEncoding.percentEncode(byte))
        return Unit
      }
      17 -> {
        val entry = param as Pair<String?, Any?>
        val options = captured as EncodeOptions

        // Keys and values are encoded only when the matching option is on. A null value drops the
        // '=' part, so ("a", null) gives "a" and ("a", 1) without encoding gives "a=1".
        val key = entry.first
          .let { if (options.encodeKeys) UrlEncoding.encodeParameter(it!!, true) else it }
        val value = entry.second?.toString()
          ?.let { if (options.encodeValues) UrlEncoding.encodeParameter(it, true) else it }
        return if (value != null) "$key=$value" else key
      }
      18 -> {
        // Cancels the channel's job only when completion carries a failure.
        if ((param as Throwable?) != null) {
          ((captured as ChannelOwner).channel.job() as ChannelJob).cancel()
        }
        return Unit
      }
      19 -> {
        // Only a non-null cause is forwarded, wrapped in Result.failure, to q on the captured
        // object's b.
        val cause = param as Throwable?
        if (cause != null) {
          (captured as c_2).b.q(Result.failure(cause))
        }
        return Unit
      }
      20 -> {
        (captured as Connection).release()
        return Unit
      }
      21 -> {
        // The wrapper keeps the original cause, not the root cause, as its cause. Any other cause,
        // including null, is returned unchanged.
        var cause = param as Throwable?
        // innermost cause of the chain
        var rootCause: Throwable? = null
        if (cause != null) {
          var current: Throwable = cause
          // Follows the cause links until one has no cause. For A caused by B caused by a
          // SocketTimeoutException, the loop stops at the SocketTimeoutException.
          while (current.cause != null) {
            current = current.cause!!
          }
          rootCause = current
        }
        if (rootCause is SocketTimeoutException) {
          val request = captured as HttpRequestData
          cause = HttpSocketTimeoutException(
            "Socket timeout has expired [url=${request.url}, socket_timeout=${(request.timeoutCapability() as HttpTimeoutConfig?)?.socketTimeoutMillis ?: "unknown"}] ms",
            cause,
          )
        }
        return cause
      }
      22 -> {
        val descriptor = param as CallableMemberDescriptor
        // True only for plain declarations whose containing class's name is a key of
        // MUTABLE_TO_READ_ONLY. A container that is not a class fails the cast.
        return descriptor.kind == MemberKind.DECLARATION &&
          ClassMapping.MUTABLE_TO_READ_ONLY.containsKey(
            DescriptorNames.fqNameUnsafe(descriptor.containingDeclaration as ClassDescriptor)
          )
      }
      // Calls b() on the captured object; param is ignored.
      23 -> {
        (captured as f_2).b()
        return Unit
      }
      24 -> {
        val module = param as ModuleDescriptor
        // Builds an invariant array of the captured built-ins' String type from the given module's
        // built-ins.
        return module.builtIns.getInvariantArrayType((captured as BuiltIns).stringType)
      }
      25 -> {
        val route = param as Route
        // Installs the captured interceptor on the given route.
        route.install(captured as RouteInterceptor)
        return Unit
      }
      26 -> {
        val route = param as Route
        // Installs the captured feature on the given route.
        route.install(captured as ClientFeature)
        return Unit
      }
      27 -> {
        val fqName = param as FqName
        val module = captured as ModuleDescriptorImpl
        // Builds a new lazy view on every call, sharing the module's storage manager.
        return LazyPackageView(module, fqName, module.storageManager)
      }
      // Disposes the captured resource.
      28 -> {
        (captured as Resource).dispose()
        return Unit
      }
      else -> {
        (captured as ResponseChannel).close()
        // Any index not listed above, including negative ones, ends here and closes the captured
        // response channel.
        return Unit
      }
    }
  }
}
