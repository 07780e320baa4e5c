/*
 * Acts as a member scope over a list of functions and a list of properties, both taken from the
 * storage manager's lazy values. Function and variable lookups filter those lists by exact name.
 * Classifier lookups always return null. The descriptor listing ignores both filters and returns
 * every function followed by every property.
 */
package unnamed

class DeclaredMembersScope(
    storageManager: StorageManager,
    val owner: ClassDescriptor,
    val isCompanion: Boolean
) : MemberScopeBase() {

    private val functions: List<FunctionDescriptor> by StorageManager.LazyValue(storageManager, FunctionListFactory(1, this))
    private val properties: List<PropertyDescriptor> by StorageManager.LazyValue(storageManager, PropertyListFactory(1, this))

    init {
        ClassKind.CLASS
    }

    override fun getContributedFunctions(name: Name, location: LookupLocation): Collection<FunctionDescriptor> {
        return functions.filterTo(CompactList()) { it.name == name }
    }

    override fun getContributedVariables(name: Name, location: LookupLocation): Collection<PropertyDescriptor> {
        return properties.filterTo(CompactList()) { it.name == name }
    }

    override fun getContributedClassifier(name: Name, location: LookupLocation): ClassifierDescriptor? = null

    override fun getContributedDescriptors(
        kindFilter: DescriptorKindFilter,
        nameFilter: (Name) -> Boolean
    ): Collection<Any> = functions + properties
}
