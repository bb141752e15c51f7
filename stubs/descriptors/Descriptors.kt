// Stand-in: the descriptor types SwitchLambda reads, holding plain state.
package descriptors

import builtins.BuiltIns

enum class MemberKind { DECLARATION, FAKE_OVERRIDE, DELEGATION, SYNTHESIZED }

open class CallableMemberDescriptor(
    val valueParameters: List<Any?> = emptyList(),
    val kind: MemberKind = MemberKind.DECLARATION,
    val containingDeclaration: Any? = null,
)

open class ClassDescriptor(val fqName: String)

open class ModuleDescriptor(val builtIns: BuiltIns = BuiltIns())

class SourceElement private constructor() {
    companion object {
        @JvmField val NO_SOURCE = SourceElement()
    }
}
